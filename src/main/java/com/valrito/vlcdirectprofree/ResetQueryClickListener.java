/*
 * Clears the shared search argument, then reapplies the current audio mode with no search argument
 * set.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class ResetQueryClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    ResetQueryClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        MediaCursorAdapter.setSearchArg(null);
        this.activity.setAudioMode(this.activity.audioMode);
    }
}
