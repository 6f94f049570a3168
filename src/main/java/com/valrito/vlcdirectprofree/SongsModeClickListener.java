/*
 * A click switches the main activity to songs audio mode through setAudioMode.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class SongsModeClickListener implements View.OnClickListener {
    final VLCDirect activity;

    SongsModeClickListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setAudioMode(VLCDirect.AUDIOMODE_SONGS);
    }
}
