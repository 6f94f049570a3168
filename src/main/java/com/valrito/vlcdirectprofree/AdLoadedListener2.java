package com.valrito.vlcdirectprofree;

import android.util.Log;

import com.google.android.gms.ads.a_2;

class AdLoadedListener2 extends a_2 {
    final VLCDirect activity;

    AdLoadedListener2(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void a() {
        Log.d("VLC", "CCC loaded added...");
    }
}
