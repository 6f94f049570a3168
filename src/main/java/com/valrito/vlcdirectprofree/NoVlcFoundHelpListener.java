package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Help button handler: asks VLCDirect.instance for the "CONNECTING_URL" string and opens it with
 * an ACTION_VIEW intent started from Preferences.
 */
class NoVlcFoundHelpListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    NoVlcFoundHelpListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Needs VLCDirect.instance to be set when the button is pressed.
        this.preferences.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(VLCDirect.instance.getRemoteString("CONNECTING_URL"))));
    }
}
