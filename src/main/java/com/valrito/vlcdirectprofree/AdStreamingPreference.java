/*
 * Supplies a settings row that, when VLCDirect reports ads enabled, creates an AdView with
 * streaming-screen ad unit ids and requests an ad. Like the manual-screen row it keeps no cache,
 * so each onCreateView call builds a new row view and starts a new ad request. The ad view and row
 * go to a StreamingAdViewAttacher, registered as the ad listener before loading.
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


		AdView adView;
		
		if (VLCDirect.isAdsEnabled()) {
				
				// The cast requires an Activity context; any other context throws
				// ClassCastException.
				final Activity activity = (Activity) getContext();
				
				DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

				adView = new AdView(activity);
				
				// Medium rectangle only fits at 300x250 dp or more, otherwise a banner is used.
				if (metrics.widthPixels / metrics.density >= 300 & metrics.heightPixels / metrics.density >= 250) {
					adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
					adView.setAdUnitId("YOUR_AD_UNIT_ID_STREAMING_RECTANGLE");
				} else {
					adView.setAdSize(AdSize.BANNER);
					adView.setAdUnitId("YOUR_AD_UNIT_ID_STREAMING_BANNER");

				}
				
				adView.setAdListener(new StreamingAdViewAttacher(this, adView, superView));
				


		        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

		        if (adRequestBuilder != null) {
					adView.loadAd(adRequestBuilder.build());
		
		        }
		}
		
		// The base row is returned without waiting for the ad, whose later callbacks go to the
		// listener.
		return superView;
	}


	
}
