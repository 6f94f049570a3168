/*
 * Sends VLC stop while the monitor reports a connection; clicks made while disconnected do
 * nothing.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class StopClickListener implements View.OnClickListener {
	final DVDControl control;
	
	StopClickListener(DVDControl control) {
		this.control = control;
	}
	
	@Override
	public void onClick(View v) {
		if (VLCMonitor.getStatus().isConnected()) {
			VlcCommands.stop(VLCDirect.vlcHost, VLCDirect.vlcPort);
		}
	}
}
