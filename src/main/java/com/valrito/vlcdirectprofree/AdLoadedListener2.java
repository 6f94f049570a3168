package com.valrito.vlcdirectprofree;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class AdLoadedListener2 extends AdListener {
    final VLCDirect activity;

    AdLoadedListener2(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        Log.d("VLC", "CCC loaded added...");
    }
}
