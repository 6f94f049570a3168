/*
 * Click handler that shows or hides the audio filter text box.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;
import android.widget.EditText;

class AudioFilterToggleListener implements View.OnClickListener {
    private final VLCDirect activity;

    AudioFilterToggleListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        EditText filter = (EditText) this.activity.findViewById(R.id.audiofilter);
        // A box that is hidden or invisible is shown and focused; a visible box is set to GONE,
        // which also frees its layout space.
        if (filter.getVisibility() != View.VISIBLE) {
            filter.setVisibility(View.VISIBLE);
            filter.requestFocus();
            return;
        }
        filter.setVisibility(View.GONE);
    }
}
