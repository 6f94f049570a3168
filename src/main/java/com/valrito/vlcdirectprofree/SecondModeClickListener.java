package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Switches the audio mode to 1.
 */
class SecondModeClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    SecondModeClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        this.activity.setAudioMode(1);
    }
}
