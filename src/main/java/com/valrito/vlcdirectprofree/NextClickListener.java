/*
 * Skips to the next item. From the main screen it hands off to that activity's playNext. From a
 * control screen it sends next directly, but only while the monitor reports a connection.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final DVDControl control;
	private final VLCDirect activity;
	
	NextClickListener(DVDControl control) {
		this.control = control;
		this.activity = null;
	}

	NextClickListener(VLCDirect parent) {
		this.control = null;
		this.activity = parent;
	}
	
	@Override
	public void onClick(View v) {
		if (this.activity != null) {
			this.activity.playNext();
		} else if (VLCMonitor.getStatus().isConnected()) {
			VlcCommands.next(VLCDirect.vlcHost, VLCDirect.vlcPort);
		}
	}
}
