/*
 * Screen for entering the VLC host and port by hand, loaded from the manual_setup preference
 * layout with the stored values shown as summaries. getLocalSubnetPrefix derives the
 * private-network prefix of the device's IPv4 address.
 */
package com.valrito.vlcdirectprofree;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class ManualSettings extends PreferenceActivity {


	public String getLocalSubnetPrefix() {
		String address = StreamValidator.getLocalIp();

		// No local address, or an address that does not split into four parts, gives an empty
		// prefix.
		if (address == null) {
			return "";
		}

		String octets[] = address.split("\\.");
		if (octets.length != 4) {
			return "";
		}

		// 10.x.x.x
		if (octets[0].equals("10"))
			return "10.";

		// 192.168.x.x
		if (octets[0].equals("192") && octets[1].equals("168")) {
			return "192.168.";
		}

		// 172.16.x.x - 172.31.x.x
		if (octets[0].equals("172") &&
				Integer.parseInt(octets[1]) >= 16 &&
				Integer.parseInt(octets[1]) <= 31 ) {
			return "172." + octets[1] + ".";
		}

		return "";
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.layout.manual_setup);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
				getBaseContext());


		Preference hostPref = findPreference("VLCHost");

		// Summaries show the saved values, or "VLC Host" and "8080" when nothing is stored yet.
		hostPref.setSummary(prefs.getString("VLCHost",
				"VLC Host"));

		hostPref.setOnPreferenceClickListener(new ManualClickListener(this));

		hostPref.setOnPreferenceChangeListener(new HostChangeListener(this));

		Preference portPref = findPreference("VLCPort");

		portPref.setSummary(prefs.getString("VLCPort", "8080"));

		portPref.setOnPreferenceChangeListener(new PortChangeListener(this));
	}
	

}
