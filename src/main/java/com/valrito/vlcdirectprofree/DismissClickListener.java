/*
 * Dialog button handler with an empty body, so the dialog's own dismissal is the only effect of a
 * click.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    private final VLCDirect activity;

    DismissClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
