package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

/**
 * Sets the audio track; every option must contain a dot.
 */
class DvdAudioTrackChoiceListener implements DialogInterface.OnClickListener {
	final DVDControl control;
	final String[] options;
	
	/**
	 * Dialog positions must match this array. For example "3.Commentary" sends "3", and "12.Dub"
	 * sends "12".
	 */
	DvdAudioTrackChoiceListener(DVDControl control, String[] options) {
		this.control = control;
		this.options = options;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int index) {
		// send the number before the first dot of the selected option
		VlcCommands.setAudioTrack(VLCDirect.vlcHost, VLCDirect.vlcPort, options[index].substring(0, options[index].indexOf("."))); 
	}
}
