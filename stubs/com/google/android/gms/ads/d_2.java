// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not on Maven Central.
// Only the members the app calls. Ads never load, no listener callback is ever called, no network traffic.
// d_2 is an obfuscated name of AdRequest.Builder.
package com.google.android.gms.ads;

public final class d_2 {
    /** build() */
    public AdRequest a() { return new AdRequest(); }
}
