/*
 * Click handler that writes default streaming values into the default shared preferences and sets
 * each matching preference's summary to the new value.
 */
package com.valrito.vlcdirectprofree;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

class ResetDefaultsClickListener implements Preference.OnPreferenceClickListener {
    final StreamingPreferences preferences;

    ResetDefaultsClickListener(StreamingPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // All values are stored as strings, the same form the summaries show.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(preferences.getBaseContext()).edit();
        edit.putString("FPS", new Integer(25).toString());
        // Summaries are set here by hand, because writes made through the editor do not go through
        // the preferences' change listeners.
        preferences.findPreference("FPS").setSummary("Current Value: " + new Integer(25).toString());
        edit.putString("VBITRATE", new Integer(1024).toString());
        preferences.findPreference("VBITRATE").setSummary("Current Value: " + new Integer(1024).toString());
        edit.putString("ABITRATE", new Integer(128).toString());
        preferences.findPreference("ABITRATE").setSummary("Current Value: " + new Integer(128).toString());
        edit.putString("FILECACHE", new Integer(500).toString());
        preferences.findPreference("FILECACHE").setSummary("Current Value: " + new Integer(500).toString());
        edit.putString("TTL", new Integer(128).toString());
        preferences.findPreference("TTL").setSummary("Current Value: " + new Integer(128).toString());
        edit.putString("RTSP_PORT", new Integer(5554).toString());
        preferences.findPreference("RTSP_PORT").setSummary("Current Value: " + new Integer(5554).toString());
        // The size defaults come from the static screen dimensions in VlcCommands, not from fixed
        // numbers.
        edit.putString("WIDTH", new Integer(VlcCommands.screenHeight).toString());
        preferences.findPreference("WIDTH").setSummary("Current Value: " + new Integer(VlcCommands.screenHeight).toString());
        edit.putString("HEIGHT", new Integer(VlcCommands.screenWidth).toString());
        preferences.findPreference("HEIGHT").setSummary("Current Value: " + new Integer(VlcCommands.screenWidth).toString());
        // commit writes synchronously, so the stored values are in place before the click handler
        // returns.
        edit.commit();
        // Returning false reports the click as not handled, so the preference's default click
        // behaviour still runs.
        return false;
    }
}
