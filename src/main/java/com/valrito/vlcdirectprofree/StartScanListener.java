package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class StartScanListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    StartScanListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.preferences.startNetworkScan();
    }
}
