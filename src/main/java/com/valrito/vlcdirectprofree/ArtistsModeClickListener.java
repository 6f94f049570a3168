/*
 * Button handler: each click passes AUDIOMODE_ARTISTS to the VLCDirect it was built with, and that
 * screen does the switching.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Switches to the artists mode.
 */
class ArtistsModeClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    ArtistsModeClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        this.activity.setAudioMode(VLCDirect.AUDIOMODE_ARTISTS);
    }
}
