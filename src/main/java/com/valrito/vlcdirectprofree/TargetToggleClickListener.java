package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Switches the target between this device and VLC. Any other value becomes this device.
 */
class TargetToggleClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    TargetToggleClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    /**
     * Reads the activity's current target on each click, so a target set elsewhere is toggled from
     * its present value.
     */
    public void onClick(View v) {
        if (this.activity.target == VLCDirect.TARGET_DEVICE) {
            this.activity.setTarget(VLCDirect.TARGET_VLC);
        } else {
            this.activity.setTarget(VLCDirect.TARGET_DEVICE);
        }
    }
}
