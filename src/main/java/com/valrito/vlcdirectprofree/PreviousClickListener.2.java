package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Plays the previous item.
 */
class PreviousClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    PreviousClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        this.activity.playPrevious();
    }
}
