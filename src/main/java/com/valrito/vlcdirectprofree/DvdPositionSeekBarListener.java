/*
 * Seek bar handler for the DVD controls that sends VLC one seek when the user lets go of the bar.
 */
package com.valrito.vlcdirectprofree;

import android.widget.SeekBar;

class DvdPositionSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final DVDControl control;

	DvdPositionSeekBarListener(DVDControl control) {
		this.control = control;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// do nothing
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// do nothing
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Only the release sends a command, so a drag makes one request, not one per step.
		VlcCommands.seekToPercent(VLCDirect.vlcHost, VLCDirect.vlcPort, seekBar.getProgress());
	}
}
