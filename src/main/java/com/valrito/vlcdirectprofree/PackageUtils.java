package com.valrito.vlcdirectprofree;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reports a package as installed when PackageManager returns its info, and as absent when it
 * throws NameNotFoundException.
 */
class PackageUtils {
	static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
