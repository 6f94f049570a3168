/*
 * Ad listener that places an ad view into a container layout once an ad has finished loading.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;

class AdPreferenceListener extends AdListener {
    final AdPreference adPreference;
    final AdView adView;
    /**
     * Must be a LinearLayout, because onAdLoaded casts it to one.
     */
    final View container;

    AdPreferenceListener(AdPreference adPreference, AdView adView, View view) {
        this.adPreference = adPreference;
        this.adView = adView;
        this.container = view;
    }

    @Override
    public void onAdLoaded() {
        // The parent check stops a later load from adding the same view twice, which Android
        // rejects because a view can have only one parent.
        if (this.adView.getParent() == null) {
            ((LinearLayout) this.container).addView(this.adView);
        }
    }
}
