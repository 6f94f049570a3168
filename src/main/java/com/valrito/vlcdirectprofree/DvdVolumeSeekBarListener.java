/*
 * Seek bar handler for the DVD controls that sends VLC one volume change when the user lets go of
 * the bar.
 */
package com.valrito.vlcdirectprofree;

import android.widget.SeekBar;

class DvdVolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final DVDControl control;

	DvdVolumeSeekBarListener(DVDControl control) {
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
		// Sending only on release keeps a drag to one request; the bar's progress is the volume
		// value.
		VlcCommands.setVolume(VLCDirect.vlcHost, VLCDirect.vlcPort, seekBar.getProgress());
	}
}
