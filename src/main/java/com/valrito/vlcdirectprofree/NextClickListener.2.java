package com.valrito.vlcdirectprofree;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    NextClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        this.activity.playNext();
    }
}
