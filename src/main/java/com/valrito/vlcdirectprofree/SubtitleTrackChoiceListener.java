/*
 * Sends the track picked in a dialog to VLC at VLCDirect's static host and port. The first entry
 * turns subtitles off by sending "-1", and every other entry sends the part of its name before the
 * first dot.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class SubtitleTrackChoiceListener implements DialogInterface.OnClickListener {
    final VLCDirect activity;
    final String[] names;

    SubtitleTrackChoiceListener(VLCDirect activity, String[] names){
        this.activity = activity;
        this.names = names;
    }

    SubtitleTrackChoiceListener(Player player, String[] names){
        this.activity = null;
        this.names = names;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            VlcCommands.setSubtitleTrack(VLCDirect.vlcHost, VLCDirect.vlcPort, "-1");
        } else {
            // The name must contain a dot, since indexOf returns -1 otherwise and substring(0, -1)
            // throws; for "3. English" the id sent is "3".
            VlcCommands.setSubtitleTrack(VLCDirect.vlcHost, VLCDirect.vlcPort, names[which].substring(0, names[which].indexOf(".")));
        }
    }
}
