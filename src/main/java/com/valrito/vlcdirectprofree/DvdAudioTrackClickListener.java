/*
 * Click handler that opens the DVD control's audio track chooser only while VLCMonitor reports a
 * connection; otherwise the click does nothing.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Opens the audio track chooser.
 */
class DvdAudioTrackClickListener implements View.OnClickListener {

	final DVDControl control;
	
	DvdAudioTrackClickListener(DVDControl control) {
		this.control = control;
	}
	
	@Override
	public void onClick(View v) {
		if (VLCMonitor.getStatus().isConnected()) {
			control.showAudioTracks();
		}
	}
}
