/*
 * The OK button of the wrong-password dialog: the click does nothing here, and the dialog closes
 * through the standard button handling.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class WrongPasswordOkListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    WrongPasswordOkListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
