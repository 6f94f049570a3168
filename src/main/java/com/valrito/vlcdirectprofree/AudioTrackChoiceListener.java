/*
 * Dialog handler that sends VLC, at the host and port held in VLCDirect, the audio track picked
 * from a list of names.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class AudioTrackChoiceListener implements DialogInterface.OnClickListener {
    final VLCDirect activity;
    final String[] names;

    AudioTrackChoiceListener(VLCDirect activity, String[] names){
        this.activity = activity;
        this.names = names;
    }

    /**
     * activity stays null here, which onClick never reads.
     */
    AudioTrackChoiceListener(Player player, String[] names){
        this.activity = null;
        this.names = names;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The id sent is the text before the first dot, e.g. "2. English" gives "2"; each name
        // must contain a dot.
        VlcCommands.setAudioTrack(VLCDirect.vlcHost, VLCDirect.vlcPort, names[which].substring(0, names[which].indexOf(".")));
    }
}
