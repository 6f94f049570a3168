/*
 * Builds the streaming settings screen from the streaming_preferences resource and wires each
 * setting to its listener. onCreate loads the preference layout before any lookup, then passes the
 * default shared preferences to each setup step in a fixed order. Most numeric settings show their
 * stored value as a summary, falling back to a fixed default when nothing is saved, and get a
 * validation listener constructed with this activity. The reset entry and the audio transcoding
 * setting get their own listeners and no summary.
 */
package com.valrito.vlcdirectprofree;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Streaming Preferences form
 * 
 *
 */
public class StreamingPreferences extends PreferenceActivity {

	/**
	 * The ResetToDefaults key must exist in the loaded resource, otherwise findPreference returns
	 * null and the listener call throws.
	 */
	void setupResetButton(SharedPreferences sp)
	{
		Preference resetButton = findPreference("ResetToDefaults");
		resetButton.setOnPreferenceClickListener(new ResetDefaultsClickListener(this));
	}

	void setupFpsPreference(SharedPreferences sp)
	{
		// set fps
		Preference fps = findPreference("FPS");
		// With nothing saved the summary reads "Current value: 25"; it is set once here, and this
		// method does not refresh it when the value changes.
		fps.setSummary("Current value: " + sp.getString("FPS", new Integer(25).toString()));
		fps.setOnPreferenceChangeListener(new FpsValidationListener(this));
	}
	
	void setupVbitratePreference(SharedPreferences sp)
	{
		// set video bit rate
		Preference vbitrate = findPreference("VBITRATE");
		// Same pattern as FPS, with 1024 shown when no bit rate has been saved.
		vbitrate.setSummary("Current value: " + sp.getString("VBITRATE", new Integer(1024).toString()));
		vbitrate.setOnPreferenceChangeListener(new VideoBitrateValidationListener(this));
	}
	
	void setupAudioTranscodingPreference(SharedPreferences sp)
	{
		// Gets no summary, only a listener that is handed this activity like the others.
		Preference audio_transcoding = findPreference("AVOID_AUDIO_TRANSCODING");
		audio_transcoding.setOnPreferenceChangeListener(new AcceptAnyChangeListener(this));
	}
	
	void setupAbitratePreference(SharedPreferences sp)
	{
		// set audio bit rate
		Preference abitrate = findPreference("ABITRATE");
		// Falls back to 128 for the summary when no audio bit rate is stored.
		abitrate.setSummary("Current value: " + sp.getString("ABITRATE", new Integer(128).toString()));
		abitrate.setOnPreferenceChangeListener(new AudioBitrateValidationListener(this));
	}
	
	void setupPlaceholder(SharedPreferences sp)
	{
	}
	
	void setupFileCachePreference(SharedPreferences sp)
	{
		Preference filecache = findPreference("FILECACHE");
		// Falls back to 500 when no cache value is stored.
		filecache.setSummary("Current value: " + sp.getString("FILECACHE", new Integer(500).toString()));
		filecache.setOnPreferenceChangeListener(new FileCacheValidationListener(this));
		
	}
	
	void setupTtlPreference(SharedPreferences sp)
	{
		Preference ttl = findPreference("TTL");
		// Falls back to 128 when no TTL is stored.
		ttl.setSummary("Current value: " + sp.getString("TTL", new Integer(128).toString()));
		ttl.setOnPreferenceChangeListener(new TtlValidationListener(this));
	}
	
	void setupRtspPortPreference(SharedPreferences sp)
	{
		Preference rtsp_port = findPreference("RTSP_PORT");
		// Falls back to 5554 when no RTSP port is stored.
		rtsp_port.setSummary("Current value: " + sp.getString("RTSP_PORT", new Integer(5554).toString()));
		rtsp_port.setOnPreferenceChangeListener(new RtspPortValidationListener(this));
	}
	
	void setupWidthPreference(SharedPreferences sp)
	{
		// width
		Preference transcode_width_pref = findPreference("WIDTH");
		// The fallback comes from a static field on VlcCommands, so the summary shows whatever
		// that field holds at the moment this screen opens.
		transcode_width_pref.setSummary("Current value: " + sp.getString("WIDTH", new Integer(VlcCommands.screenHeight).toString()));
		transcode_width_pref.setOnPreferenceChangeListener(new WidthValidationListener(this));
	}
	
	void setupHeightPreference(SharedPreferences sp)
	{
		// height
		Preference transcode_height_pref = findPreference("HEIGHT");
		// Like the width setting, the fallback is read from a static VlcCommands field when the
		// screen opens.
		transcode_height_pref.setSummary("Current value: " + sp.getString("HEIGHT", new Integer(VlcCommands.screenWidth).toString()));
		transcode_height_pref.setOnPreferenceChangeListener(new HeightValidationListener(this));
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before the setup calls, because findPreference only finds keys that are
		// already loaded from the resource.
		addPreferencesFromResource(R.layout.streaming_preferences);
	
		// Read once and handed to every setup step, so each summary comes from the same
		// preferences store.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		setupResetButton(sp);
		setupFpsPreference(sp);
		setupVbitratePreference(sp);
		setupAudioTranscodingPreference(sp);
		setupAbitratePreference(sp);
		setupPlaceholder(sp);
		setupFileCachePreference(sp);
		setupTtlPreference(sp);
		setupRtspPortPreference(sp);
		setupWidthPreference(sp);
		setupHeightPreference(sp);
	}
}
