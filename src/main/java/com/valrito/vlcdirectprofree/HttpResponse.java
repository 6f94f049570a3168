package com.valrito.vlcdirectprofree;

/**
 * Result of an HTTP request to VLC: the body (never null), the status code (negative when no
 * answer was read) and the WWW-Authenticate header, if any.
 */
class HttpResponse {
	final String body;
	final int statusCode;
	final String authHeader;

	HttpResponse(String body, int statusCode, String authHeader) {
		// A null body becomes empty so callers can read it without a null check.
		this.body = body != null ? body : "";
		this.statusCode = statusCode;
		this.authHeader = authHeader;
	}
}
