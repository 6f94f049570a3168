package com.valrito.vlcdirectprofree;

import android.preference.Preference;

class PreferenceCActionListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    PreferenceCActionListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        preferences.openInformation();
        return true;
    }
}
