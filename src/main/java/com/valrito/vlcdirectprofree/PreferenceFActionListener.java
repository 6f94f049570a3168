package com.valrito.vlcdirectprofree;

import android.preference.Preference;

class PreferenceFActionListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    PreferenceFActionListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        preferences.showNetworkFinderDialog();
        return true;
    }
}
