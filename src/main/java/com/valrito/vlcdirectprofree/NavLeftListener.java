/*
 * Sends VLC the nav-left key while the monitor reports a connection; clicks made while
 * disconnected are ignored.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class NavLeftListener implements View.OnClickListener {
	final DVDControl control;
	
	NavLeftListener(DVDControl control) {
		this.control = control;
	}
	
	@Override
	public void onClick(View v) {
		if (VLCMonitor.getStatus().isConnected()) {
			VlcCommands.sendKey(VLCDirect.vlcHost, VLCDirect.vlcPort, "nav-left");
		}
	}
}
