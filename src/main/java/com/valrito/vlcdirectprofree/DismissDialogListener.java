/*
 * Dialog button listener that performs no work of its own, so the click only closes the dialog.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final VLCDirect activity;

    DismissDialogListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Simply dismiss the dialog
    }
}
