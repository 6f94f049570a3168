/*
 * Opens the script download page in a viewing app, using the URL that VLCDirect.getRemoteString
 * returns for DOWNLOADSCRIPT_URL_CODE.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenScriptUrlListener implements DialogInterface.OnClickListener {
    final VLCDirect activity;

    OpenScriptUrlListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity's interstitialAd is cleared before the other app is launched.
        activity.interstitialAd = null;
        Uri uri = Uri.parse(VLCDirect.instance.getRemoteString("DOWNLOADSCRIPT_URL_CODE"));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(i);
    }
}
