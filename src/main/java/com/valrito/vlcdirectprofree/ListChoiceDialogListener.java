/*
 * Handles a choice in the server list dialog: it saves the chosen host and port, then either shows
 * a password dialog or closes the settings screen.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class ListChoiceDialogListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    ListChoiceDialogListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes every one of scanResult's parallel lists; the third argument is true only
        // when the server needs no password and no password was rejected.
        this.preferences.saveServer(this.preferences.scanResult.hosts.get(which), this.preferences.scanResult.ports.get(which), !this.preferences.scanResult.passwordRequired.get(which).booleanValue() && !this.preferences.scanResult.wrongPassword.get(which).booleanValue());
        // passwordRequired is checked before wrongPassword, so a server with both flags shows only
        // the password-required dialog; finish runs only when neither flag is set.
        if (this.preferences.scanResult.passwordRequired.get(which).booleanValue()) {
            this.preferences.showPasswordRequiredDialog();
        } else if (this.preferences.scanResult.wrongPassword.get(which).booleanValue()) {
            this.preferences.showWrongPasswordDialog();
        } else {
            this.preferences.finish();
        }
    }
}
