/*
 * Click handler for a dialog button that takes no action, so the only effect of the click is the
 * dialog closing itself.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final VLCDirect activity;

    CancelDialogListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Don't need to do anything here.
    }
}
