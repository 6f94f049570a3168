package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Toggles between play and pause.
 */
class PlayPauseClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    PlayPauseClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        this.activity.togglePlayPause();
    }
}
