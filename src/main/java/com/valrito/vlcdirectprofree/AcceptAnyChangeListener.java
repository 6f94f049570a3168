/*
 * Preference-change listener that approves every new value without checking it; the
 * StreamingPreferences reference it holds is never read by its callback.
 */
package com.valrito.vlcdirectprofree;

import android.preference.Preference;

class AcceptAnyChangeListener implements Preference.OnPreferenceChangeListener {
    final StreamingPreferences streamingPreferences;

    AcceptAnyChangeListener(StreamingPreferences streamingPreferences) {
        this.streamingPreferences = streamingPreferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true lets the framework store whatever value was entered.
        return true;
    }
}
