/*
 * Click handler that opens the activity's audio track dialog; it holds nothing beyond the
 * activity.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class AudioTrackClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    AudioTrackClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        this.activity.showAudioTrackDialog();
    }
}
