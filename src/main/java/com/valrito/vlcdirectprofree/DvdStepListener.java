package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Despite its name, this opens the audio track chooser.
 */
class DvdStepListener implements View.OnClickListener {

	final DVDControl control;
	
	DvdStepListener(DVDControl control) {
		this.control = control;
	}
	
	@Override
	public void onClick(View v) {
		if (VLCMonitor.getStatus().isConnected()) {
			control.showAudioTracks();
		}
	}
}
