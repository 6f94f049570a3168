package com.valrito.vlcdirectprofree;

import android.view.View;

class ClickSetModeListener implements View.OnClickListener {
    final VLCDirect activity;

    ClickSetModeListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setAudioMode(2);
    }
}
