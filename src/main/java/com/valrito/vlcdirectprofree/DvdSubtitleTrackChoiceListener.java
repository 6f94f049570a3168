package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

/**
 * Sets the subtitle track. Options look like "N.label", and an option with
 * no dot would throw.
 */
class DvdSubtitleTrackChoiceListener implements DialogInterface.OnClickListener {
	final DVDControl control;
	final String[] options;
	
	/**
	 * Position 0 must be the subtitles-off entry, since it is never parsed; the others follow
	 * options one to one.
	 */
	DvdSubtitleTrackChoiceListener(DVDControl control, String[] options) {
		this.control = control;
		this.options = options;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int index) {
		// the first option sends "-1", the others the number before the first dot
		if(index == 0) {
			// Index 0 disables subtitles with "-1".
			VlcCommands.setSubtitleTrack(VLCDirect.vlcHost, VLCDirect.vlcPort, "-1");
		} else {
			VlcCommands.setSubtitleTrack(VLCDirect.vlcHost, VLCDirect.vlcPort, 
					options[index].substring(0, options[index].indexOf(".")));
		}
		
	}
}
