/*
 * Screen where the user pairs this install with another device: it shows this device's code, takes
 * an activation code and the other device's code, and on a valid pair records the other device
 * through UnlockerMain. connect hands both entered codes, this device's code, its Android ID and
 * the already connected list to LicenseValidator.validate. On success it stores the device, draws
 * a fresh device code, plays a sound and closes; each validation exception shows its own message.
 * It depends on UnlockerMain.instance being set, and on resume shows or hides an ad banner.
 */
package com.valrito.vlcdirectprofree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class UnlockerConnect extends Activity {
	/**
	 * Assigned in onCreate; highlightFields uses them and so only works after that.
	 */
	EditText activationCodeField;
	EditText otherDeviceIdField;
	Button connectButton;
	
	AdView adView;
	
	public void openRemoveAdsUrl()
	{
		// Parses the remote string stored under REMOVEADS_URL_CODE as a URI and opens it with a
		// view intent; VLCDirect.instance must be set.
		Uri uri = Uri.parse(VLCDirect.instance.getRemoteString("REMOVEADS_URL_CODE"));
		Intent getPro = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(getPro);
	}
	
	/**
	 * Green text and background mean the entered codes are accepted; the caller decides that and
	 * passes the result in.
	 */
	public void highlightFields(boolean activationCodeOk)
	{
		if (activationCodeOk)
		{
			activationCodeField.setTextColor(Color.GREEN);
			otherDeviceIdField.setTextColor(Color.GREEN);
			connectButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.unlocker_connect_bg_green));
		}
		else
		{
			activationCodeField.setTextColor(Color.WHITE);
			otherDeviceIdField.setTextColor(Color.WHITE);
			connectButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.unlocker_connect_bg));
		}
	}
	
	protected void connect()
	{
		// With false, the stored code is reused; one is generated and saved only if none exists
		// yet, and 0 comes back when VLCDirect.instance is null.
		int myDeviceCode = UnlockerMain.instance.getDeviceCode(false);
		String activationCode = ((TextView) findViewById(R.id.unlocker_activation_code)).getText().toString();
		String otherDeviceCode = ((TextView) findViewById(R.id.unlocker_other_device_id_code)).getText().toString();
		// Read before validation, so the list passed in does not yet contain the device being
		// connected.
		String[] connectedDevices = UnlockerMain.getConnectedDevices();
		try
		{
			LicenseValidator.validate(myDeviceCode, StreamValidator.getAndroidId(getContentResolver()), activationCode, otherDeviceCode, connectedDevices);
			// Reached only when validate returns without throwing.
			UnlockerMain.instance.addConnectedDevice(otherDeviceCode);
			Toast.makeText(this, getString(R.string.connected), Toast.LENGTH_LONG).show();
			// Draws and saves a new random code; unlike onCreate, no zero padding is applied, so 7
			// shows as "7" and not "007".
			int newDeviceCode = UnlockerMain.instance.getDeviceCode(true);
			((TextView) findViewById(R.id.unlocker_device_code)).setText("" + newDeviceCode);
			activationCodeField.setText("");
			otherDeviceIdField.setText("");
			
			MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.connection_successful);
			mp.start();
			
			this.finish();
		}
		catch (NameMatchException e)
		{
			Toast.makeText(this, getString(R.string.cant_connect_to_myself), Toast.LENGTH_LONG).show();
		}
		catch (ListedNameException e)
		{
			Toast.makeText(this, getString(R.string.already_connected), Toast.LENGTH_LONG).show();
		}
		catch (ChecksumException e)
		{
			Toast.makeText(this, getString(R.string.invalid_code), Toast.LENGTH_LONG).show();
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.unlocker_connect);
        
        adView = (AdView) this.findViewById(R.id.ad);
        
        TextView deviceCode = (TextView) findViewById(R.id.unlocker_device_code);
        String deviceCodeText = "" + UnlockerMain.instance.getDeviceCode(false);
        // Pads to three digits: 7 becomes "007" and 42 becomes "042"; 1000, the highest code,
        // keeps its four digits.
        while (deviceCodeText.length() < 3)
        	deviceCodeText = "0" + deviceCodeText;
        deviceCode.setText(deviceCodeText);
        
        connectButton = (Button) findViewById(R.id.unlocker_connect_button);
        connectButton.setFocusable(true);
        connectButton.setOnClickListener(new UnlockerConnectClickListener(this));
        
        activationCodeField = (EditText) findViewById(R.id.unlocker_activation_code);
        // Each field gets its own watcher, built with this activity.
        activationCodeField.addTextChangedListener(new FirstCodeWatcher(this));
        
        otherDeviceIdField = (EditText) findViewById(R.id.unlocker_other_device_id_code);
        otherDeviceIdField.addTextChangedListener(new SecondCodeWatcher(this));
        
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
		
		if (adView != null)
		{
			// Checked on every resume, so a change to the ads setting shows when the screen comes
			// back.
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
