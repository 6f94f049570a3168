/*
 * Dialog click listener with an empty body; the dialog's own dismissal is the whole effect.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final VLCDirect activity;

    NoOpDialogListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Simply dismiss the dialog.
    }
}
