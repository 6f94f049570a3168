/*
 * Runs the settings screen: it sets up summaries and listeners from the default SharedPreferences
 * and enables three of the preferences only when VLCDirect.isFeatureEnabled() is true. It also
 * drives the VLC host search. onStart can open the finder dialog or start a scan, ScanTask reports
 * back through onServersFound, and that method saves a single result or asks the user to choose,
 * fix the password or get help. onStop dismisses any scan dialog that is still open.
 */
package com.valrito.vlcdirectprofree;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class Preferences extends PreferenceActivity
{
    /**
     * Set by onServersFound. Its hosts, ports, passwordRequired and wrongPassword lists are read
     * at the same index, so they describe the same server.
     */
    ChoiceLists scanResult;
    
    /**
     * Kept so that onStop and a repeated startNetworkScan can dismiss the dialog.
     */
    ProgressDialog scanProgress = null;
    
    AlertDialog finderDialog    = null;
	
    
    void openStreamingSettings()
    {
		Intent intent = new Intent(getBaseContext(), StreamingPreferences.class);
		
		startActivity(intent);
    }
    
    void openManualSettings()
    {
		Intent intent = new Intent(getBaseContext(), ManualSettings.class);
		
		startActivity(intent);
    }
    
    void openInformation()
    {
		Intent intent = new Intent(getBaseContext(), InformationActivity.class);
		
		startActivity(intent);    
    }

    
    /**
     * commit writes synchronously before returning. Only the host and port are stored. The toast
     * and VLCDirect.instance.onMonitorConnected are triggered only when showPopup is true.
     */
    public void saveServer(String vlcHostAddress, String vlcWebServerPort, boolean showPopup)
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    	
    	SharedPreferences.Editor editor = prefs.edit();
    	
    	editor.putString("VLCHost", vlcHostAddress);
    	editor.putString("VLCPort", vlcWebServerPort);
    	
    	editor.commit();
    	
    	if (showPopup)
    	{
    		Toast.makeText(this, getString(R.string.vlc_interface_found_enjoy), Toast.LENGTH_LONG).show();

    		if (VLCDirect.instance != null)
    			VLCDirect.instance.onMonitorConnected(vlcHostAddress, vlcWebServerPort);
    	}
      	
    }
    
    /**
     * With exactly one host, that host is saved even if a password problem was found, but the
     * toast appears only when there is none. For example, passwordRequired true gives a silent
     * save, the password dialog, and a screen that stays open. Several hosts give a choice dialog,
     * and none gives a help dialog.
     */
    public void onServersFound(ChoiceLists lists)
    {
    	scanResult = lists;
    	
    	if (lists.hosts.size() > 0)
    	{
    		if (lists.hosts.size() == 1)
    		{
    			// In any case save the one that we can find
    			saveServer(scanResult.hosts.get(0), scanResult.ports.get(0), !lists.passwordRequired.get(0) && !lists.wrongPassword.get(0));
    			
    			// The screen closes only on a clean find.
    			if (lists.passwordRequired.get(0))
    				showPasswordRequiredDialog();
    			else
    			if (lists.wrongPassword.get(0))
    				showWrongPasswordDialog();
    			else
    			{
    				finish();
    			}
    		}
    		else
    		if (!isFinishing())
    		{
    			final String [] strings = new String[lists.labels.size()];
    			
    			lists.labels.toArray(strings);
    		
    			AlertDialog dialog = new AlertDialog.Builder(this)
    				.setTitle(getString(R.string.VLC_found_Select_One))
    				.setItems(strings, new ListChoiceDialogListener(this))
    				.create();

    			dialog.show();
    		}
    	}
    	else
    	{
    		if (!isFinishing())
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	
		    	builder.setTitle(getString(R.string.No_VLC_found_in_near_network));
		    	builder.setMessage(getString(R.string.Maybe_your_VLC_has_no_WEB_Interface_enabled));
		    	builder.setPositiveButton(getString(R.string.OK), new NoVlcFoundOkListener(this));
		    	builder.setNeutralButton(R.string.Help, new NoVlcFoundHelpListener(this));
		    	 
					// create alert dialog
				AlertDialog alertDialog = builder.create();
		    	 
					// show it
				alertDialog.show();
			}
    	}
    }

   	public void showPasswordRequiredDialog()
	{
		if (!isFinishing())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	
	    	builder.setTitle(getString(R.string.VLC_FOUND_BUT_PASSWORD_REQUIRED));
	    	builder.setMessage(getString(R.string.PASSWORD_REQUIRED_DESCRIPTION));
	    	builder.setPositiveButton(getString(R.string.OK), new PasswordRequiredOkListener(this));
	    	builder.setNeutralButton(R.string.Help, new PasswordRequiredHelpListener(this));
	    	 
				// create alert dialog
			AlertDialog alertDialog = builder.create();
	    	 
				// show it
			alertDialog.show();
		}
	}

   	public void showWrongPasswordDialog()
	{
		if (!isFinishing())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	
	    	builder.setTitle(getString(R.string.VLC_FOUND_BUT_WRONG_PASSWORD));
	    	builder.setMessage(getString(R.string.WRONG_PASSWORD_DESCRIPTION));
	    	builder.setPositiveButton(getString(R.string.OK), new WrongPasswordOkListener(this));
	    	builder.setNeutralButton(R.string.Help, new WrongPasswordHelpListener(this));
	    	 
				// create alert dialog
			AlertDialog alertDialog = builder.create();
	    	 
				// show it
			alertDialog.show();
		}
	}

   	public void showNetworkFinderDialog()
	{
      	LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
      	View layout = inflater.inflate(R.layout.network_scanner_dialog,(ViewGroup) findViewById(R.id.network_scanner_layout_root));
    	
	    TextView text = (TextView)layout.findViewById(R.id.ns_text);
	    
	    text.setText(getString(R.string.Start_your_VLC));
	    
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setView(layout);

	    builder.setTitle(getString(R.string.Automatic_VLC_finder));
        builder.setPositiveButton(getString(R.string.Start), new StartScanListener(this));
	    builder.setNeutralButton(getString(R.string.Help), new NetworkFinderHelpListener(this));
        builder.setNegativeButton(getString(R.string.Cancel), new NetworkFinderCancelListener(this));
        
        // builder.show() returns the dialog, so it can be dismissed in onStop.
        finderDialog = builder.show();
	}
 
	void startNetworkScan()
	{
		if (scanProgress != null)
			scanProgress.dismiss();
		
	    scanProgress = new ProgressDialog(this);
	    
	    scanProgress.setTitle(getString(R.string.Scanning));
	             
	    scanProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    scanProgress.setMax(510);
	    scanProgress.show();
	
	    // ScanTask receives the progress dialog, which it is given to update.
	    new ScanTask(this).execute(scanProgress);
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
        addPreferencesFromResource(R.layout.preferences);
    	
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        Preference p = findPreference("Player");
        
        // The Player choice can be changed only when VLCDirect.isFeatureEnabled() is true. The
        // summary still shows the stored value, with a PRO note when the feature is off.
        p.setEnabled(VLCDirect.isFeatureEnabled());
        
        scanProgress       = null;
        finderDialog       = null;
        
    	// With no value stored, the internal player is assumed.
    	if (prefs.getString("Player", "internal_player").equals("internal_player"))
    	{
    		if (VLCDirect.isFeatureEnabled())
    			p.setSummary("Using internal player");
    		else
    			p.setSummary("Using internal player (PRO Version feature)");
    	}
    	else
    	{
    		p.setSummary("Using external player");
    	}
    	
		p.setOnPreferenceChangeListener(new PlayerTypeChangeListener(this));

		
    	p = findPreference("SubtitlesDisabled");
    
        p.setEnabled(VLCDirect.isFeatureEnabled());
        
		// Subtitles count as enabled and image streaming as allowed unless a value is stored.
		// Without the feature, both summaries read "PRO Version feature" whatever is stored.
		if (prefs.getBoolean("SubtitlesDisabled", false))
    	{
			if (VLCDirect.isFeatureEnabled())
				p.setSummary("Subtitles are disabled");
			else
				p.setSummary("PRO Version feature");
    	}
    	else
    	{
    		if (VLCDirect.isFeatureEnabled())
    			p.setSummary("Subtitles are enabled");
    		else
    			p.setSummary("PRO Version feature");
    	}

		p = findPreference("AllowImageStreaming");
    
        p.setEnabled(VLCDirect.isFeatureEnabled());
        
		if (prefs.getBoolean("AllowImageStreaming", true))
    	{
			if (VLCDirect.isFeatureEnabled())
				p.setSummary("Image/photo streaming is enabled");
			else
				p.setSummary("PRO Version feature");
    	}
    	else
    	{
    		if (VLCDirect.isFeatureEnabled())
    			p.setSummary("Image/photo streaming is disabled");
    		else
    			p.setSummary("PRO Version feature");
    	}
    	
		p = findPreference("Scan");
		
		p.setOnPreferenceClickListener(new NetworkScanClickListener(this));

		
		p = findPreference("StreamingSettings");
		
		p.setOnPreferenceClickListener(new StreamingSettingsClickListener(this));


		
		p = findPreference("ManualConnection");
		
		p.setOnPreferenceClickListener(new ManualConnectionClickListener(this));
		
		p = findPreference("Info");
		
		p.setOnPreferenceClickListener(new InformationClickListener(this));

		p = findPreference("LastPath");
		
		String lastPath = prefs.getString("LastPath", "~");
		
		// The stored "~" is shown as the user's home folder.
		if (lastPath.equals("~"))
			lastPath = "(user home folder)";
			
		p.setSummary("Current value: " + lastPath);
		
		p.setOnPreferenceChangeListener(new CurrentValueSummaryListener(this));

		p = findPreference("MaxVolume");
		
		String value = prefs.getString("MaxVolume", "512");
		
		// The stored value "512" is labelled 200% and any other value 400%; ListPreference runs
		// its summary through String.format, so "%%" is shown as "%".
		if (value.equals("512"))
			p.setSummary("Current value: 200%%");
		else
			p.setSummary("Current value: 400%%");
		
		p.setOnPreferenceChangeListener(new MaxVolumeChangeListener(this));

		p = findPreference("VLCHTTPPassword");
		
		p.setSummary("Current value: " + prefs.getString("VLCHTTPPassword", "vlcdirect"));
		
		p.setOnPreferenceChangeListener(new HttpPasswordChangeListener(this));
    }
	
	public void onStart()
	{
		super.onStart();
		
		// getExtras() is null when the intent carries no extras, so every launch of this screen
		// has to pass a bundle. The scan is asked for once: a return from another screen starts
		// no other.
		if (getIntent().getExtras().getBoolean("scan", false))
		{
			getIntent().putExtra("scan", false);
			// With no extra given, the finder dialog is shown first. Passing false starts the scan
			// directly.
			if (getIntent().getExtras().getBoolean("ask_to_enable_web_interface", true))
				showNetworkFinderDialog();
			else
				startNetworkScan();
		}
	}
	
	/**
	 * Open dialogs are dismissed so they are not left attached to a stopped activity. The fields
	 * are cleared so that a later startNetworkScan does not dismiss them again.
	 */
	protected void onStop()
	{
		super.onStop();
		
		if (scanProgress != null)
		{
			scanProgress.dismiss();
			scanProgress = null;
		}
		
		if (finderDialog != null)
		{
			finderDialog.dismiss();
			finderDialog = null;
		}
	}
}
