package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Switches the audio mode to 0.
 */
class ArtistsModeClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    ArtistsModeClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        this.activity.setAudioMode(0);
    }
}
