package com.valrito.vlcdirectprofree;

import android.preference.EditTextPreference;
import android.preference.Preference;

/**
 * With no host saved yet, the host field opens with this network's address prefix, e.g. "192.168.".
 */
class ManualClickListener implements Preference.OnPreferenceClickListener {
	final ManualSettings settings;

	ManualClickListener(ManualSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		EditTextPreference hostPref = (EditTextPreference) preference;
		if (hostPref.getText() == null || hostPref.getText().equals(""))
			hostPref.getEditText().setText(this.settings.getLocalSubnetPrefix());
		// Returning false lets the preference go on to open its dialog, showing the prefilled
		// prefix.
		return false;
	}
}
