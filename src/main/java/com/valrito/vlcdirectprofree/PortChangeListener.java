/*
 * Checks a port typed into a preference before Android stores it.
 */
package com.valrito.vlcdirectprofree;

import android.preference.Preference;

/**
 * Only a whole number is kept as the port.
 */
class PortChangeListener implements Preference.OnPreferenceChangeListener {
	final ManualSettings settings;

	PortChangeListener(ManualSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning false discards the edit and keeps the stored port, so "8080" is saved while
		// "80a" is refused.
		if (!StreamValidator.isInteger((String) newValue))
			return false;
		preference.setSummary((String) newValue);
		return true;
	}
}
