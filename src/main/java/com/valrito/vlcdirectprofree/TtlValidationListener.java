/*
 * Accepts a new preference value only when StreamValidator.isInteger approves the string, then
 * shows it as the row's summary; returning false makes the preference framework keep the old
 * value.
 */
package com.valrito.vlcdirectprofree;

import android.preference.Preference;

class TtlValidationListener implements Preference.OnPreferenceChangeListener {
    final StreamingPreferences streamingPreferences;

    TtlValidationListener(StreamingPreferences streamingPreferences) {
        this.streamingPreferences = streamingPreferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean valid = false;
        if (StreamValidator.isInteger((String) newValue)) {
            preference.setSummary("Current value: " + newValue);
            valid = true;
        }
        return valid;
    }
}
