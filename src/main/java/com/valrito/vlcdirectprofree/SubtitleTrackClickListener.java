/*
 * Click handler that opens the activity's subtitle track dialog; it holds nothing beyond the
 * activity.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class SubtitleTrackClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    SubtitleTrackClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        this.activity.showSubtitleTrackDialog();
    }
}
