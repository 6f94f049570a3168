// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not on Maven Central.
// Only the members the app calls. Ads never load, no listener callback is ever called, no network traffic.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) { }

    /**
     * The id is dropped; the real class keeps it.
     */
    public void setAdUnitId(String id) { }

    /** Never called back. */
    public void setAdListener(AdListener listener) { }

    /** Does nothing: no ad ever loads. */
    public void loadAd(AdRequest request) { }

    /** Always false: the stand-in never has an ad. */
    public boolean isLoaded() { return false; }

    /** Does nothing: there is never an ad to show. */
    public void show() { }
}
