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
 * Preference row that shows an ad on the streaming settings screen, rebuilt on each onCreateView.
 */
public class AdStreamingPreference extends Preference {

	public AdStreamingPreference(Context context) {
		super(context);
	}

	public AdStreamingPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdStreamingPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected View onCreateView (ViewGroup parent) {
		View superView = super.onCreateView(parent);


		AdView mAdView3;
		
		if (VLCDirect.isAdsEnabled()) {
				
				// Needs an Activity context; any other context throws ClassCastException.
				final Activity activity = (Activity) getContext();
				
				DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

				mAdView3 = new AdView(activity);
				
				// Medium rectangle only fits at 300x250 dp or more, otherwise a banner is used.
				if (metrics.widthPixels / metrics.density >= 300 & metrics.heightPixels / metrics.density >= 250) {
					mAdView3.setAdSize(AdSize.MEDIUM_RECTANGLE);
					mAdView3.setAdUnitId("YOUR_AD_UNIT_ID_STREAMING_RECTANGLE");
				} else {
					mAdView3.setAdSize(AdSize.BANNER);
					mAdView3.setAdUnitId("YOUR_AD_UNIT_ID_STREAMING_BANNER");

				}
				
				// The ad is attached to the row by this listener once it loads.
				mAdView3.setAdListener(new StreamingAdViewAttacher(this, mAdView3, superView));
				


		        AdRequest.Builder adRequest3 = new AdRequest.Builder();

		        if (adRequest3 != null) {
					mAdView3.loadAd(adRequest3.build());
		
		        }
		}
		
		return superView;
	}


	
}
