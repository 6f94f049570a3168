package com.valrito.vlcdirectprofree;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;

/**
 * Puts the news screen's ad view on the screen once an ad has loaded.
 */
class NewsAdListener extends AdListener {
	final NewsActivity activity;

	NewsAdListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		// Checking the parent keeps a second load from adding the already attached view again.
		if (this.activity.adView.getParent() == null)
			((ViewGroup) this.activity.findViewById(android.R.id.content)).addView(this.activity.adView);
	}
}
