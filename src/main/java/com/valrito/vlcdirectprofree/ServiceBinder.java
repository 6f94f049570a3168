package com.valrito.vlcdirectprofree;

import android.os.Binder;

/**
 * Binder of HttpServerService, holding the service.
 */
class ServiceBinder extends Binder {
	/**
	 * Bound clients reach the running service through this field.
	 */
	final HttpServerService service;

	ServiceBinder(HttpServerService service) {
		this.service = service;
	}
}
