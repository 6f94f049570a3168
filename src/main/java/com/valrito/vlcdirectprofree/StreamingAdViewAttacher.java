/*
 * Listens for ad events and puts the banner into its container once the ad has loaded.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class StreamingAdViewAttacher extends AdListener
{
	
	AdView adView;
	View container;
	AdStreamingPreference preference;
	
	StreamingAdViewAttacher(AdStreamingPreference preference,AdView adView,View container)
	{
		this.preference=preference;
		this.adView=adView;
		this.container=container;
	}

	
	@Override
	public void onAdLoaded()
	{
		// A view that already has a parent would throw IllegalStateException if added again, so
		// later loads leave it in place. The container must be a LinearLayout for the cast.
		if (adView.getParent()==null)
			((LinearLayout)container).addView(adView);
	}

}
