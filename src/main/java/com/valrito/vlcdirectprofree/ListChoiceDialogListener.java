package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class ListChoiceDialogListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    ListChoiceDialogListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.preferences.saveServer((String) this.preferences.scanResult.titles.get(i), (String) this.preferences.scanResult.urls.get(i), !((Boolean) this.preferences.scanResult.firstFlags.get(i)).booleanValue() && !((Boolean) this.preferences.scanResult.secondFlags.get(i)).booleanValue());
        if (((Boolean) this.preferences.scanResult.firstFlags.get(i)).booleanValue()) {
            this.preferences.showPasswordRequiredDialog();
        } else if (((Boolean) this.preferences.scanResult.secondFlags.get(i)).booleanValue()) {
            this.preferences.showWrongPasswordDialog();
        } else {
            this.preferences.finish();
        }
    }
}
