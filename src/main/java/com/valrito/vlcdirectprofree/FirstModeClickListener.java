package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Switches the audio mode to 0.
 */
class FirstModeClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    FirstModeClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        this.activity.setAudioMode(0);
    }
}
