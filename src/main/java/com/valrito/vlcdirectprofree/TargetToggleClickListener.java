package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Switches the target between 1 and 0. Any other value becomes 1.
 */
class TargetToggleClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    TargetToggleClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        if (this.activity.target == 1) {
            this.activity.setTarget(0);
        } else {
            this.activity.setTarget(1);
        }
    }
}
