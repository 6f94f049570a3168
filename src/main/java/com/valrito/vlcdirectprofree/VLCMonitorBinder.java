/*
 * Carries a VLCMonitor reference so that holders of this binder reach the service directly.
 */
package com.valrito.vlcdirectprofree;

import android.os.Binder;

public class VLCMonitorBinder extends Binder {
	final VLCMonitor monitor;
	public VLCMonitorBinder(VLCMonitor monitor) {
		super();
		this.monitor = monitor;
	}
}
