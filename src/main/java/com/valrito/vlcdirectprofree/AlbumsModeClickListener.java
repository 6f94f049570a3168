package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Switches the audio mode to 1.
 */
class AlbumsModeClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    AlbumsModeClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        this.activity.setAudioMode(1);
    }
}
