/*
 * Click handler that calls the activity's stopStreaming and keeps no state of its own.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class StopStreamingClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    StopStreamingClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        this.activity.stopStreaming();
    }
}
