package com.valrito.vlcdirectprofree;

import android.preference.Preference;

class PreferenceBActionListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    PreferenceBActionListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        preferences.openManualSettings();
        return true;
    }
}
