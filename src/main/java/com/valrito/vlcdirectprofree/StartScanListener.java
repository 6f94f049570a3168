/*
 * Confirming the dialog starts a network scan on the preferences screen this listener was created
 * with.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class StartScanListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    StartScanListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.preferences.startNetworkScan();
    }
}
