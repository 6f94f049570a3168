/*
 * Ad listener that makes the activity's ad banner visible once an ad finishes loading.
 */
package com.valrito.vlcdirectprofree;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdLoadedListener extends AdListener {
    private final VLCDirect activity;

    AdLoadedListener(VLCDirect parent) {
        this.activity = parent;
    }

    /**
     * Until this runs the banner keeps whatever visibility it had before.
     */
    public void onAdLoaded() {
        Log.d("VLC", "BBB ad loaded");
        this.activity.adView.setVisibility(View.VISIBLE);
    }
}
