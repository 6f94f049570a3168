package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Commands are sent only while the monitor reports a connection.
 */
class NextClickListener implements View.OnClickListener {
	final DVDControl control;
	
	NextClickListener(DVDControl control) {
		this.control = control;
	}
	
	@Override
	public void onClick(View v) {
		if (VLCMonitor.getStatus().isConnected()) {
			VlcCommands.next(VLCDirect.vlcHost, VLCDirect.vlcPort);
		}
	}
}
