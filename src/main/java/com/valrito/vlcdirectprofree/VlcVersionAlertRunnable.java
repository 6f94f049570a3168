/*
 * Shows an alert saying that the installed desktop player version crashes when streaming to the
 * device, and lists the versions to install instead. The title and message take the version from
 * the parent WaitForUiRunnable, which posts this runnable to the UI thread because dialogs must be
 * built there.
 */
package com.valrito.vlcdirectprofree;

import android.app.AlertDialog;

class VlcVersionAlertRunnable implements Runnable{
    final WaitForUiRunnable parent;

    VlcVersionAlertRunnable(WaitForUiRunnable parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(parent.activity)
                .setTitle("VLC Version " + parent.version + " Alert")
                .setMessage("You have VLC " + parent.version + " installed in your Computer. This version crashes when streaming to android. Please uninstall it and install VLC 2.0.3, 2.0.2, 2.0.0 or 1.1.11")
                .setPositiveButton(parent.activity.getString(R.string.OK), new AlertOkListener(this))
                .create()
                .show();
    }
}
