package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class ListChoiceDialogListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    ListChoiceDialogListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.preferences.saveServer((String) this.preferences.serverChoices.names.get(i), (String) this.preferences.serverChoices.addresses.get(i), !((Boolean) this.preferences.serverChoices.passwordRequired.get(i)).booleanValue() && !((Boolean) this.preferences.serverChoices.wrongPassword.get(i)).booleanValue());
        if (((Boolean) this.preferences.serverChoices.passwordRequired.get(i)).booleanValue()) {
            this.preferences.showPasswordRequiredDialog();
        } else if (((Boolean) this.preferences.serverChoices.wrongPassword.get(i)).booleanValue()) {
            this.preferences.showWrongPasswordDialog();
        } else {
            this.preferences.finish();
        }
    }
}
