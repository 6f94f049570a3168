/*
 * Supplies a settings row that, when VLCDirect reports ads enabled, also creates an AdView for the
 * manual screen and requests an ad for it. The row comes from the base Preference and is returned
 * at once. The ad view and that row are both handed to a ManualAdViewAttacher, which is set as the
 * ad listener before the load starts.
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

public class AdManualPreference extends Preference {

	public AdManualPreference(Context context) {
		super(context);
	}

	public AdManualPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdManualPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@SuppressWarnings("deprecation")
	@Override
	protected View onCreateView (ViewGroup parent) {
		// Built first so it can be passed to the listener and returned whether or not ads are
		// enabled.
		View superView = super.onCreateView(parent);


		AdView adView;
		
		if (VLCDirect.isAdsEnabled()) {
		
			// The cast requires the preference to be shown from an Activity; any other context
			// throws ClassCastException here.
			final Activity activity = (Activity) getContext();
			
			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

			// Nothing is cached in this class, so each call to onCreateView makes a new AdView and
			// a new ad request.
			adView = new AdView(activity);
			
			// Medium rectangle needs 300x250 dp, so it is only chosen when the screen is at least
			// that big; otherwise the smaller banner is used.
			if (metrics.widthPixels / metrics.density >= 300 & metrics.heightPixels / metrics.density >= 250) {
				adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
				adView.setAdUnitId("YOUR_AD_UNIT_ID_MANUAL_RECTANGLE");
			} else {
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId("YOUR_AD_UNIT_ID_SETTINGS_BANNER");

			}
			
			adView.setAdListener(new ManualAdViewAttacher(this, adView, superView));
			


	        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

	        if (adRequestBuilder != null) {
				adView.loadAd(adRequestBuilder.build());
	        }
		}


		return superView;
	}


	
}
