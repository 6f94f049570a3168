package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

/**
 * Cancel does nothing, and the dialog closes by itself.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    private final VLCDirect activity;

    CancelClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
