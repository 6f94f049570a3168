/*
 * Click handler that calls the activity's goBack and keeps no state of its own.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    BackClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        this.activity.goBack();
    }
}
