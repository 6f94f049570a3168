package com.valrito.vlcdirectprofree;

import android.preference.Preference;

class HttpPasswordChangeListener implements Preference.OnPreferenceChangeListener {
    final Preferences preferences;

    HttpPasswordChangeListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        preference.setSummary("Current value: " + obj);
        if (VLCDirect.instance != null) {
            VLCDirect.httpPassword = obj.toString();
        }
        return true;
    }
}
