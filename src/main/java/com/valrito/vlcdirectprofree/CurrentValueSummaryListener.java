/*
 * Change listener that copies each accepted value into the preference's summary text.
 */
package com.valrito.vlcdirectprofree;

import android.preference.Preference;

class CurrentValueSummaryListener implements Preference.OnPreferenceChangeListener {
    final Preferences preferences;

    CurrentValueSummaryListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Concatenation calls toString on the value, so a null value shows up as the word null.
        preference.setSummary("Current value: " + newValue);
        // Returning true lets the new value be saved.
        return true;
    }
}
