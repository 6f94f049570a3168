/*
 * Shows a screen with one button whose clicks are handled by RemoveAdsClickListener; AdSdk is
 * initialised on create and its float is dismissed on destroy.
 */
package com.valrito.vlcdirectprofree;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.inter.firesdklib.AdSdk;

public class RemoveAdsActivity extends Activity {
	
	/**
	 * Static helper, usable without an instance, that asks PackageUtils whether one fixed package
	 * is installed.
	 */
	public static boolean isAppInstalled ( Context context) {
	    return PackageUtils.isPackageInstalled(context, "flashcast.com.flashcast");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AdSdk.initSdk(this);
		
		setContentView(R.layout.remove_ads_activity);
		
		View buyButton = findViewById(R.id.button);
		buyButton.setOnClickListener(new RemoveAdsClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
        AdSdk.dismissFloat(this);
	}

}
