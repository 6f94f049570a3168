package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Commands are sent only while the monitor reports a connection.
 * From the main screen it plays the previous item.
 */
class PreviousClickListener implements View.OnClickListener {
	final DVDControl control;
	private final VLCDirect activity;
	
	PreviousClickListener(DVDControl control) {
		this.control = control;
		this.activity = null;
	}

	PreviousClickListener(VLCDirect parent) {
		this.control = null;
		this.activity = parent;
	}
	
	@Override
	public void onClick(View v) {
		if (this.activity != null) {
			this.activity.playPrevious();
		} else if (VLCMonitor.getStatus().isConnected()) {
			VlcCommands.previous(VLCDirect.vlcHost, VLCDirect.vlcPort);
		}
	}
}
