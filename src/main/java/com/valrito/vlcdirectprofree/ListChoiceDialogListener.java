package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class ListChoiceDialogListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    ListChoiceDialogListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.preferences.saveServer((String) this.preferences.scanResult.hosts.get(which), (String) this.preferences.scanResult.ports.get(which), !((Boolean) this.preferences.scanResult.passwordRequired.get(which)).booleanValue() && !((Boolean) this.preferences.scanResult.wrongPassword.get(which)).booleanValue());
        if (((Boolean) this.preferences.scanResult.passwordRequired.get(which)).booleanValue()) {
            this.preferences.showPasswordRequiredDialog();
        } else if (((Boolean) this.preferences.scanResult.wrongPassword.get(which)).booleanValue()) {
            this.preferences.showWrongPasswordDialog();
        } else {
            this.preferences.finish();
        }
    }
}
