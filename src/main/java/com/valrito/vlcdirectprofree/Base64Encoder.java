package com.valrito.vlcdirectprofree;

import android.util.Base64;

/**
 * Base64 for the HTTP Basic authorization header, on one line.
 */
class Base64Encoder {
	static byte[] encode(byte[] data) {
		// Without NO_WRAP, line breaks would split the header value.
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
