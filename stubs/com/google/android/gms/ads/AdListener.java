// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not on Maven Central.
// Only the members the app calls. Ads never load, no listener callback is ever called, no network traffic.
package com.google.android.gms.ads;

public abstract class AdListener {
    public AdListener() { }

    /** "Ad loaded" callback. The stand-in never calls it. */
    public void onAdLoaded() { }
}
