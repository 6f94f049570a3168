package com.valrito.vlcdirectprofree;

import android.preference.Preference;

/**
 * Preference click handler that opens the network finder dialog through Preferences and returns
 * true to mark the click handled.
 */
class NetworkScanClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    NetworkScanClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        preferences.showNetworkFinderDialog();
        return true;
    }
}
