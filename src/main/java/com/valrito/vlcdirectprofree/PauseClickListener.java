package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Pause toggles playback; it is sent only while connected.
 * From the main screen it does nothing without a connection; otherwise it starts the HTTP server before sending pause.
 */
class PauseClickListener implements View.OnClickListener {
	final DVDControl control;
	private final VLCDirect activity;
	
	PauseClickListener(DVDControl control) {
		this.control = control;
		this.activity = null;
	}

	PauseClickListener(VLCDirect parent) {
		this.control = null;
		this.activity = parent;
	}
	
	@Override
	public void onClick(View v) {
		if (this.activity != null) {
			if (this.activity.checkConnection()) {
				this.activity.startHttpServer();
				VlcCommands.pause(VLCDirect.vlcHost, VLCDirect.vlcPort);
			}
		} else if (VLCMonitor.getStatus().isConnected()) {
			VlcCommands.pause(VLCDirect.vlcHost, VLCDirect.vlcPort);
		}
	}
	
}
