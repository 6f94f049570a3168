/*
 * Click handler that opens the DVD control's subtitle track chooser only while VLCMonitor reports
 * a connection; otherwise the click does nothing.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Opens the subtitle track chooser.
 */
class DvdSubtitleTrackClickListener implements View.OnClickListener {
	final DVDControl control;
	
	DvdSubtitleTrackClickListener(DVDControl control) {
		this.control = control;
	}
	
	@Override
	public void onClick(View v) {
		if (VLCMonitor.getStatus().isConnected()) {
			control.showSubtitleTracks();
		}
	}
}
