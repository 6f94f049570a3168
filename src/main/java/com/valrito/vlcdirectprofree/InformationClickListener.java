package com.valrito.vlcdirectprofree;

import android.preference.Preference;

/**
 * Preference click handler that calls Preferences.openInformation and returns true to mark the
 * click handled.
 */
class InformationClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    InformationClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        preferences.openInformation();
        return true;
    }
}
