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
	public boolean onPreferenceChange(Preference preference, Object obj) {
		if (!StreamValidator.isInteger((String) obj))
			return false;
		preference.setSummary((String) obj);
		return true;
	}
}
