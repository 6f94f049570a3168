package com.valrito.vlcdirectprofree;

import android.view.View;

class ViewActionClickListener implements View.OnClickListener {
    final VLCDirect activity;

    ViewActionClickListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetDirectory();
    }
}
