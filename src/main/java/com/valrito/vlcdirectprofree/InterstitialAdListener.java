package com.valrito.vlcdirectprofree;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Ad callback that only writes a debug log line under the "VLC" tag when an ad loads.
 */
class InterstitialAdListener extends AdListener {
    final VLCDirect activity;

    InterstitialAdListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        Log.d("VLC", "CCC loaded added...");
    }
}
