package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

/**
 * Button handler that does nothing itself, leaving any closing to the dialog it is attached to.
 */
class NoVlcFoundOkListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    NoVlcFoundOkListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
