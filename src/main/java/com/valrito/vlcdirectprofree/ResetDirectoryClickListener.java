/*
 * A click asks the main activity to reset its directory, and all the work is left to
 * resetDirectory.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class ResetDirectoryClickListener implements View.OnClickListener {
    final VLCDirect activity;

    ResetDirectoryClickListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetDirectory();
    }
}
