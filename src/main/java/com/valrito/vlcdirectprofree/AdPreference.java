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

/**
 * Settings screen ad row that keeps one view for the whole process.
 */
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
		// Only the first call builds the row and requests an ad; later calls skip straight to the
		// return.
		if (cachedView == null) {
			View superView = super.onCreateView(parent);
	
			// Cached before the ad check, so a row built while ads were off stays adless even if
			// ads are turned on later.
			cachedView = superView;
	
			AdView mAdView;
			
			if (VLCDirect.isAdsEnabled()) {
				final Activity activity = (Activity) getContext();
				
				DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

				mAdView = new AdView(activity);
				
				// Rectangle needs at least 300x250 dp; smaller screens fall back to a banner.
				if (metrics.widthPixels / metrics.density >= 300 & metrics.heightPixels / metrics.density >= 250) {
					mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
					mAdView.setAdUnitId("YOUR_AD_UNIT_ID_SETTINGS_RECTANGLE");
				} else {
					mAdView.setAdSize(AdSize.BANNER);
					mAdView.setAdUnitId("YOUR_AD_UNIT_ID_SETTINGS_BANNER");

				}
				
				mAdView.setAdListener(new AdPreferenceListener(this, mAdView, superView));
				
		        AdRequest.Builder adRequest = new AdRequest.Builder();
		
		        if (adRequest != null) {
					mAdView.loadAd(adRequest.build());
		        }
			}
		}

		return cachedView;
	}


	
}
