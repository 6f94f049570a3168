package com.valrito.vlcdirectprofree;

import android.preference.Preference;

class FpsValidationListener implements Preference.OnPreferenceChangeListener {
    final StreamingPreferences streamingPreferences;

    FpsValidationListener(StreamingPreferences streamingPreferences) {
        this.streamingPreferences = streamingPreferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        boolean z = false;
        if (StreamValidator.isInteger((String) obj)) {
            preference.setSummary("Current value: " + obj);
            z = true;
        }
        return z;
    }
}
