package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Pause toggles playback; it is sent only while connected.
 */
class PauseClickListener implements View.OnClickListener {
	final DVDControl control;
	
	PauseClickListener(DVDControl control) {
		this.control = control;
	}
	
	@Override
	public void onClick(View v) {
		if (VLCMonitor.getStatus().isConnected()) {
			VlcCommands.pause(VLCDirect.vlcHost, VLCDirect.vlcPort);
		}
	}
	
}
