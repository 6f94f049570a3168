/*
 * Ends the first-start wizard: marks FirstStartWizardShown in the default shared preferences, then
 * opens the preferences screen through the activity.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class WizardDoneListener implements DialogInterface.OnClickListener {
    final VLCDirect activity;

    WizardDoneListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("FirstStartWizardShown", true);
        // commit writes synchronously, so the flag is stored before the next screen starts and
        // reads it.
        ed.commit();
        activity.openPreferencesForWeb(false);
    }
}
