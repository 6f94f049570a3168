/*
 * Screen that turns a number typed by the user into an activation code shown as a checksum and a
 * code. A RandomCodeWatcher built with this activity is attached to the input field.
 * showGeneratedCode parses the text, builds a LicenseValidator from it and this device's Android
 * ID, and writes both parts to the result view. The options menu opens the remote remove-ads link,
 * and the ad banner is shown or hidden on each resume.
 */
package com.valrito.vlcdirectprofree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class UnlockerGenCode extends Activity {
	EditText randomCodeField; 
	
	AdView adView;
	
	public void openRemoveAdsUrl()
	{
		Uri uri = Uri.parse(VLCDirect.instance.getRemoteString("REMOVEADS_URL_CODE"));
		Intent getPro = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(getPro);
	}
	
	/**
	 * Text that does not parse as an int, such as "", "12a" or a number past the int range, is
	 * treated as 0.
	 */
	protected void showGeneratedCode(String unlockCode)
	{
		int unlockCodeInt = 0;
		
		try
		{
			unlockCodeInt = Integer.parseInt(unlockCode);
		}
		catch (NumberFormatException e)
		{
			
		}
		
		// Nothing is shown unless an UnlockerMain activity has been created in this process.
		if (UnlockerMain.instance != null)
		{
			LicenseValidator lv = new LicenseValidator(unlockCodeInt, StreamValidator.getAndroidId(getContentResolver())); 
			
			((TextView) findViewById(R.id.unlocker_gc_activation_code)).setText(lv.checksum + " - " + lv.code);
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.unlocker_gen_code);
        
        adView = (AdView) this.findViewById(R.id.ad);
        
        randomCodeField = (EditText) this.findViewById(R.id.unlocker_random_code);
        // The watcher gets this activity, which lets it call showGeneratedCode.
        randomCodeField.addTextChangedListener(new RandomCodeWatcher(this));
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
			// On every resume: the banner is hidden when ads are off; otherwise it is shown and a
			// new ad request is made.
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
