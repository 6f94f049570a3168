/*
 * Shows or hides the activity's banner ad according to VLCDirect.isAdsEnabled, and requests a new
 * ad each time it is made visible.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

import com.google.android.gms.ads.AdRequest;

class AdVisibilityRunnable implements Runnable {
    final VLCDirect activity;

    AdVisibilityRunnable(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!VLCDirect.isAdsEnabled()){
            activity.adView.setVisibility(View.GONE);
        } else {
            activity.adView.setVisibility(View.VISIBLE);
            // A new request is built on every run, so each run with ads enabled starts another
            // load.
            activity.adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
