/*
 * Button handler: each click passes AUDIOMODE_ALBUMS to the VLCDirect it was built with, and that
 * screen does the switching.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Switches to the albums mode.
 */
class AlbumsModeClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    AlbumsModeClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        this.activity.setAudioMode(VLCDirect.AUDIOMODE_ALBUMS);
    }
}
