package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Commands are sent only while the monitor reports a connection.
 */
class PreviousClickListener implements View.OnClickListener {
	final DVDControl control;
	
	PreviousClickListener(DVDControl control) {
		this.control = control;
	}
	
	@Override
	public void onClick(View v) {
		if (VLCMonitor.getStatus().isConnected()) {
			VlcCommands.previous(VLCDirect.vlcHost, VLCDirect.vlcPort);
		}
	}
}
