package com.valrito.vlcdirectprofree;

import android.preference.Preference;

/**
 * Accepts any new host without a check, shows it as the summary, and returns true so Android
 * stores it.
 */
class HostChangeListener implements Preference.OnPreferenceChangeListener {
	final ManualSettings settings;

	HostChangeListener(ManualSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		preference.setSummary((String) newValue);
		return true;
	}
}
