/*
 * On a password change, shows the new value in the summary and copies it into the static
 * VLCDirect.httpPassword.
 */
package com.valrito.vlcdirectprofree;

import android.preference.Preference;

class HttpPasswordChangeListener implements Preference.OnPreferenceChangeListener {
    final Preferences preferences;

    HttpPasswordChangeListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary("Current value: " + newValue);
        // The static field is only updated while a VLCDirect instance exists; otherwise only the
        // stored preference changes.
        if (VLCDirect.instance != null) {
            VLCDirect.httpPassword = newValue.toString();
        }
        return true;
    }
}
