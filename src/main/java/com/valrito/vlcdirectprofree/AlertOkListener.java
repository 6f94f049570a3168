/*
 * OK button handler for the alert built by VlcVersionAlertRunnable; a click does nothing beyond
 * the dialog's own dismissal.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {
    final VlcVersionAlertRunnable parent;

    AlertOkListener(VlcVersionAlertRunnable parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Simply dismiss dialog.
    }
}
