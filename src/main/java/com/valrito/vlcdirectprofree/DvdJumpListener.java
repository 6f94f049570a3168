package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Despite its name, this opens the subtitle track chooser.
 */
class DvdJumpListener implements View.OnClickListener {
	final DVDControl control;
	
	DvdJumpListener(DVDControl control) {
		this.control = control;
	}
	
	@Override
	public void onClick(View v) {
		if (VLCMonitor.getStatus().isConnected()) {
			control.showSubtitleTracks();
		}
	}
}
