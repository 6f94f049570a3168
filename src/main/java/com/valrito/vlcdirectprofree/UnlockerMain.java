/*
 * Hub of the unlock-by-sharing scheme: it stores this device's random code and a comma-separated
 * list of connected device codes in VLCDirect.instance's default shared preferences, and shows
 * progress as stars out of seven. Seven or more connected devices count as unlocked, and onResume
 * then shows the unlocked panel in place of the action buttons. The static instance is set in
 * onCreate so the connect and code screens can reach getDeviceCode and addConnectedDevice. While
 * VLCDirect.instance is null, the storage methods return empty values or 0 and write nothing.
 */
package com.valrito.vlcdirectprofree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class UnlockerMain extends Activity {
	/**
	 * Points at the most recently created activity and is never cleared in this class.
	 */
	public static UnlockerMain instance = null;
	
	AdView adView;
	
	static public String[] getConnectedDevices()
	{
		String[] connectedDevices;
		if (VLCDirect.instance != null)
		{
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VLCDirect.instance);
			// "12,340" splits into ["12", "340"]; an empty string splits into [""], which the next
			// check turns into an empty array.
			connectedDevices = sp.getString("UNLOCKER_CONNECTED_DEVICES", "").split(",");
			
			if (connectedDevices.length == 1 && connectedDevices[0].equals(""))
				connectedDevices = new String[0];
		}
		else
			connectedDevices = new String[0];
		
		return connectedDevices;
	}
	
	static public int getConnectedDeviceCount()
	{
		return getConnectedDevices().length;
	}
	
	static public boolean isUnlocked()
	{
		// Seven matches the number of stars on the counters.
		return (getConnectedDeviceCount() >= 7);
	}
	
	public int getDeviceCode(boolean generateAnother)
	{
		int deviceCode = 0;
		if (VLCDirect.instance != null)
		{
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VLCDirect.instance);
			// -1 marks that no code has been saved yet.
			deviceCode = sp.getInt("UNLOCKER_DEVICE_CODE", -1);
			if (deviceCode < 0 || generateAnother)
			{
				Random r = new Random();
				// nextInt(1000) yields 0 to 999, so the code is 1 to 1000.
				deviceCode = r.nextInt(1000) + 1; // do not generate 0
				SharedPreferences.Editor spe = sp.edit();
				spe.putInt("UNLOCKER_DEVICE_CODE", deviceCode);
				// commit writes synchronously, so the connect screen reads the new code right
				// away.
				spe.commit();
			}
		}
		
		return deviceCode;
	}
	
	public void openRemoveAdsUrl()
	{
		Uri uri = Uri.parse(VLCDirect.instance.getRemoteString("REMOVEADS_URL_CODE"));
		Intent getPro = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(getPro);
	}
	
	public void addConnectedDevice(String connectedDevice)
	{
		if (VLCDirect.instance != null)
		{
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VLCDirect.instance);
			String connectedDevices = sp.getString("UNLOCKER_CONNECTED_DEVICES", "");
			// The comma is added only to a non-empty list, so "" becomes "12" and "12" becomes
			// "12,340", never with a leading comma.
			if (!connectedDevices.equals(""))
				connectedDevices += ",";
			
			// The code is appended as given; this method does no checks.
			connectedDevices += connectedDevice;
			
			SharedPreferences.Editor spe = sp.edit();
			spe.putString("UNLOCKER_CONNECTED_DEVICES", connectedDevices);
			spe.commit();
			
			// Updates this activity's star bars, so the new count shows when the user returns
			// here.
			updateCounters();
		}
	}
	
	protected void updateCounters()
	{
		int connectionCount = getConnectedDeviceCount();
		
		final RatingBar counter = (RatingBar) this.findViewById(R.id.unlocker_connections_counter);
		// Both bars are set up the same way, with the rating equal to the number of stored
		// devices.
		counter.setNumStars(7);
		counter.setMax(7);
		counter.setRating(connectionCount);
		
		final RatingBar counter2 = (RatingBar) this.findViewById(R.id.unlocker_connections_counter_2);
		counter2.setNumStars(7);
		counter2.setMax(7);
		counter2.setRating(connectionCount);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.unlocker_main);
        // Set as soon as the layout exists, before the buttons that open the other unlocker
        // screens are wired.
        instance = this;
        
        adView = (AdView) this.findViewById(R.id.ad);
        
        Button helpUnlock = (Button) findViewById(R.id.unlocker_help_btn);
        helpUnlock.setOnClickListener(new MainButtonListener(this));

        Button openGenCode = (Button) findViewById(R.id.unlocker_openGenCode);
        openGenCode.setOnClickListener(new OpenGenCodeListener(this));
        
        Button openGenCode2 = (Button) findViewById(R.id.unlocker_openGenCode2);
        openGenCode2.setOnClickListener(new OpenGenCodeAltListener(this));
        
        Button openConnect = (Button) findViewById(R.id.unlocker_openConnect);
        openConnect.setOnClickListener(new OpenConnectListener(this));
        

        // Draws the current count once the layout is in place.
        updateCounters();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.unlocker_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.unlocker_help:
        	openRemoveAdsUrl();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		
		// Checked on every resume, so coming back from the connect screen after the seventh device
		// switches to the unlocked panel.
		if (isUnlocked())
		{
			((RelativeLayout) findViewById(R.id.unlocker_unlocked_layout)).setVisibility(View.VISIBLE);
			((LinearLayout) findViewById(R.id.unlocker_buttons)).setVisibility(View.GONE);
		}
		else
		{
			((RelativeLayout) findViewById(R.id.unlocker_unlocked_layout)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.unlocker_buttons)).setVisibility(View.VISIBLE);
		}
		
		if (adView != null)
		{
			// Same banner handling as on the other unlocker screens: hidden when ads are off,
			// otherwise shown and a fresh ad requested.
			if (!VLCDirect.isAdsEnabled())
			{
				adView.setVisibility(View.GONE);
			}
			else
			{
				adView.setVisibility(View.VISIBLE);
				AdRequest re = new AdRequest.Builder().build();
				adView.loadAd(re);
			}
		}
	}
}
