/*
 * Supplies a settings row that builds its view once and returns that same view on every later
 * call, so each preference instance makes at most one AdView and one ad request. When VLCDirect
 * reports ads enabled on that first build, an AdView sized to the screen is created and loaded. It
 * is given an AdPreferenceListener that holds both the ad view and the row.
 */
package com.valrito.vlcdirectprofree;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdPreference extends Preference {

	public AdPreference(Context context) {
		super(context);
	}
	
	public AdPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public AdPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	// Cached so a new ad view isn't created every time this row is shown.
	private View cachedView; 

	
	@SuppressWarnings("deprecation")
	@Override
	protected View onCreateView (ViewGroup parent) {
		if (cachedView == null) {
			View superView = super.onCreateView(parent);
	
			// Stored before the ad check, so the row is cached and reused even when ads are
			// disabled, and later parents receive this same view object.
			cachedView = superView;
	
			AdView adView;
			
			if (VLCDirect.isAdsEnabled()) {
				final Activity activity = (Activity) getContext();
				
				DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

				adView = new AdView(activity);
				
				// Rectangle needs at least 300x250 dp; smaller screens fall back to a banner.
				if (metrics.widthPixels / metrics.density >= 300 & metrics.heightPixels / metrics.density >= 250) {
					// For example, 1080x1920 px at density 3.0 is 360x640 dp and takes this
					// branch; 480x800 px at density 2.0 is 240x400 dp and gets the banner.
					adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
					adView.setAdUnitId("YOUR_AD_UNIT_ID_SETTINGS_RECTANGLE");
				} else {
					adView.setAdSize(AdSize.BANNER);
					adView.setAdUnitId("YOUR_AD_UNIT_ID_SETTINGS_BANNER");

				}
				
				adView.setAdListener(new AdPreferenceListener(this, adView, superView));
				
		        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		
		        if (adRequestBuilder != null) {
					adView.loadAd(adRequestBuilder.build());
		        }
			}
		}

		return cachedView;
	}


	
}
