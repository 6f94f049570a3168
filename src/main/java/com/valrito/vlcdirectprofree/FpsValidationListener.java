/*
 * Preference check that stores a new value only if StreamValidator.isInteger accepts it, and then
 * shows it as the summary.
 */
package com.valrito.vlcdirectprofree;

import android.preference.Preference;

class FpsValidationListener implements Preference.OnPreferenceChangeListener {
    final StreamingPreferences streamingPreferences;

    FpsValidationListener(StreamingPreferences streamingPreferences) {
        this.streamingPreferences = streamingPreferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean valid = false;
        // A rejected value returns false, so nothing is stored and the old summary stays; the cast
        // needs a String value.
        if (StreamValidator.isInteger((String) newValue)) {
            preference.setSummary("Current value: " + newValue);
            valid = true;
        }
        return valid;
    }
}
