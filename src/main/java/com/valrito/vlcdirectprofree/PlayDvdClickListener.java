package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Sets the target to VLC, plays the path with no subtitles, then opens the DVD controls.
 */
class PlayDvdClickListener implements DialogInterface.OnClickListener {
    private final VLCDirect activity;
    private final String path;

    PlayDvdClickListener(VLCDirect parent, String path) {
        this.activity = parent;
        this.path = path;
    }

    public void onClick(DialogInterface dialog, int which) {
        // This goes through the static instance rather than the stored activity.
        VLCDirect.instance.setTarget(VLCDirect.TARGET_VLC);
        // The target is set first because this call reads it back from the instance; the empty
        // list means no subtitles.
        VLCDirect.instance.playWithSubtitles(this.path, new ArrayList(), VLCDirect.instance.target);
        this.activity.openDvdControls();
    }
}
