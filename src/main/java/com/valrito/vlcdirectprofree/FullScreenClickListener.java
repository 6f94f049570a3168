package com.valrito.vlcdirectprofree;

import android.view.View;

class FullScreenClickListener implements View.OnClickListener {
	final DVDControl control;
	
	FullScreenClickListener(DVDControl control) {
		this.control = control;
	}
	
	@Override
	public void onClick(View v) {
		if (VLCMonitor.getStatus().isConnected()) {
			// check the supported VLC version
			VLCMonitor.getStatus();
			// The status call above has no effect on this static version field.
			int version = StatusInfo.version;
			// Below version 2 there is only a fullscreen toggle; later versions offer the aspect
			// ratio list.
			if (version < 2) {
				VlcCommands.toggleFullscreen(VLCDirect.vlcHost, VLCDirect.vlcPort);
			} else {
				// change aspect ratio
				PlaybackActions.showScreenOptions(control);
			}
		}
	}
}
