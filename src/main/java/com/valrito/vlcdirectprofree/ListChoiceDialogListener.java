package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class ListChoiceDialogListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    ListChoiceDialogListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.preferences.saveServer((String) this.preferences.scanResult.hosts.get(i), (String) this.preferences.scanResult.ports.get(i), !((Boolean) this.preferences.scanResult.passwordRequired.get(i)).booleanValue() && !((Boolean) this.preferences.scanResult.wrongPassword.get(i)).booleanValue());
        if (((Boolean) this.preferences.scanResult.passwordRequired.get(i)).booleanValue()) {
            this.preferences.showPasswordRequiredDialog();
        } else if (((Boolean) this.preferences.scanResult.wrongPassword.get(i)).booleanValue()) {
            this.preferences.showWrongPasswordDialog();
        } else {
            this.preferences.finish();
        }
    }
}
