package com.valrito.vlcdirectprofree;

import android.preference.Preference;

/**
 * Sets the summary from the chosen value and always accepts it.
 */
class MaxVolumeChangeListener implements Preference.OnPreferenceChangeListener {
    final Preferences preferences;

    MaxVolumeChangeListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only the String "512" selects the 200% text; every other value gets 400%.
        if (newValue.equals("512")) {
            preference.setSummary("Current value: 200%%");
        } else {
            preference.setSummary("Current value: 400%%");
        }
        return true;
    }
}
