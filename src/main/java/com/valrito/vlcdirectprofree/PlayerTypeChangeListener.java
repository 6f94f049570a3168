/*
 * Change listener that labels the player-type preference as using the internal or the external
 * player.
 */
package com.valrito.vlcdirectprofree;

import android.preference.Preference;

class PlayerTypeChangeListener implements Preference.OnPreferenceChangeListener {
    final Preferences preferences;

    PlayerTypeChangeListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only the exact value internal_player counts as internal; every other value, including
        // unexpected ones, gets the external label.
        if (newValue.toString().equals("internal_player")) {
            preference.setSummary("Using internal player");
        } else {
            preference.setSummary("Using external player");
        }
        return true;
    }
}
