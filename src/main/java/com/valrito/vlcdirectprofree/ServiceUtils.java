package com.valrito.vlcdirectprofree;

import android.content.Context;

/**
 * Tells the status monitor whether a screen other than the main one still needs it.
 */
class ServiceUtils {
	/**
	 * The internal player follows VLC's status while it is open.
	 */
	static boolean isServiceNeeded(Context context) {
		// The context is not consulted. A registered player callback alone decides.
		return PlayerController.playerCallback != null;
	}
}
