/*
 * Forwards a click on whatever preference it is set on to Preferences.openStreamingSettings, then
 * returns true so the click is reported as handled.
 */
package com.valrito.vlcdirectprofree;

import android.preference.Preference;

class StreamingSettingsClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    StreamingSettingsClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        preferences.openStreamingSettings();
        return true;
    }
}
