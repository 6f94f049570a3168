package com.valrito.vlcdirectprofree;

import android.preference.Preference;

class PreferenceAActionListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    PreferenceAActionListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        preferences.openStreamingSettings();
        return true;
    }
}
