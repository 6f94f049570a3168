/*
 * Handles the fullscreen button for two kinds of owner. Built with the main screen, it toggles
 * that activity's own fullscreen. Built with a control screen and connected, it toggles VLC
 * fullscreen when the protocol version is below 2, and otherwise opens the aspect-ratio menu.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class FullScreenClickListener implements View.OnClickListener {
	final DVDControl control;
	private final VLCDirect activity;
	
	FullScreenClickListener(DVDControl control) {
		this.control = control;
		this.activity = null;
	}

	FullScreenClickListener(VLCDirect parent) {
		this.control = null;
		this.activity = parent;
	}
	
	@Override
	public void onClick(View v) {
		if (this.activity != null) {
			this.activity.toggleFullScreen();
		} else if (VLCMonitor.getStatus().isConnected()) {
			// check the supported VLC version
			int version = StatusInfo.protocolVersion;
			if (version < 2) {
				VlcCommands.toggleFullscreen(VLCDirect.vlcHost, VLCDirect.vlcPort);
			} else {
				// change aspect ratio
				PlaybackActions.showScreenOptions(control);
			}
		}
	}
}
