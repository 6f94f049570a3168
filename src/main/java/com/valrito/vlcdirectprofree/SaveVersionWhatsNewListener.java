/*
 * When the dialog button is pressed, saves the given version under "VLCDirectVersion" in the
 * default preferences, mirrors it in VLCDirect.appVersion, clears the interstitial reference and
 * opens the what's new screen.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class SaveVersionWhatsNewListener implements DialogInterface.OnClickListener {
    final VLCDirect activity;
    final String version;

    SaveVersionWhatsNewListener(VLCDirect activity, String version){
        this.activity = activity;
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("VLCDirectVersion", version);
        // commit writes synchronously, so the version is saved before the next screen opens.
        ed.commit();
        VLCDirect.appVersion = version;
        activity.interstitialAd = null;
        activity.openWhatsNew();
    }
}
