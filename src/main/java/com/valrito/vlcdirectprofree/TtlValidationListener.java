package com.valrito.vlcdirectprofree;

import android.preference.Preference;

class TtlValidationListener implements Preference.OnPreferenceChangeListener {
    final StreamingPreferences streamingPreferences;

    TtlValidationListener(StreamingPreferences streamingPreferences) {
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
