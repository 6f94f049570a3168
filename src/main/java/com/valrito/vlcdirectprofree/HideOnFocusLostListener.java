/*
 * Hides a view by setting it to GONE as soon as it loses focus; gaining focus leaves its
 * visibility unchanged.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class HideOnFocusLostListener implements View.OnFocusChangeListener {
    final VLCDirect activity;

    HideOnFocusLostListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            v.setVisibility(View.GONE);
        }
    }
}
