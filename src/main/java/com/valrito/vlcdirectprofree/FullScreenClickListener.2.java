package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Toggles full screen.
 */
class FullScreenClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    FullScreenClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        this.activity.toggleFullScreen();
    }
}
