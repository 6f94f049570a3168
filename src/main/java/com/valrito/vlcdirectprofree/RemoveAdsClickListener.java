/*
 * Handles the button on the remove-ads screen by launching the partner package, or opening its
 * store listing when it is missing.
 */
package com.valrito.vlcdirectprofree;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the partner app when it is installed, else its store page. Nothing is marked as paid.
 */
class RemoveAdsClickListener implements View.OnClickListener {
	final RemoveAdsActivity activity;

	RemoveAdsClickListener(RemoveAdsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// isAppInstalled picks the branch, and the market URI needs an app that handles the market
		// scheme.
		Intent intent = RemoveAdsActivity.isAppInstalled(this.activity)
				? this.activity.getPackageManager().getLaunchIntentForPackage("flashcast.com.flashcast")
				: new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=flashcast.com.flashcast"));
		// Starting either intent can throw ActivityNotFoundException, which becomes a toast
		// instead of a crash.
		try {
			this.activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this.activity, "Android could not find an app to handle the URL", Toast.LENGTH_LONG).show();
		}
	}
}
