package com.valrito.vlcdirectprofree;

import android.preference.Preference;

/**
 * Preference click handler that calls Preferences.openManualSettings and returns true so the click
 * counts as handled.
 */
class ManualConnectionClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    ManualConnectionClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        preferences.openManualSettings();
        return true;
    }
}
