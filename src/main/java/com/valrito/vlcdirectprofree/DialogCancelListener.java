package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    DialogCancelListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.preferences.startNetworkScan();
    }
}
