/*
 * Button listener whose click handler is empty, leaving only the dismissal that the dialog
 * performs on its own.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnClickListener {
    final VLCDirect activity;

    ConfirmDismissListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Just dismiss dialog.
    }
}
