/*
 * Click handler that calls the activity's openHardDrives and keeps no state of its own.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class HardDrivesClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    HardDrivesClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        this.activity.openHardDrives();
    }
}
