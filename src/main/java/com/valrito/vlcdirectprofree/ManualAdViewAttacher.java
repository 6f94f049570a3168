/*
 * Ad callback that adds the given ad view to the preference's container once an ad has loaded.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;

class ManualAdViewAttacher extends AdListener {
    final AdManualPreference preference;
    final AdView adView;
    final View container;

    ManualAdViewAttacher(AdManualPreference preference, AdView adView, View view) {
        this.preference = preference;
        this.adView = adView;
        this.container = view;
    }

    @Override
    public void onAdLoaded() {
        // The parent check stops a later load from adding the view twice, which Android refuses;
        // the container must be a LinearLayout.
        if (this.adView.getParent() == null) {
            ((LinearLayout) this.container).addView(this.adView);
        }
    }
}
