// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not on Maven Central.
// Only the members the app calls. Ads never load, no listener callback is ever called, no network traffic.
// g is the obfuscated name of AdSize.
package com.google.android.gms.ads;

public final class g {
    public static final AdSize a = AdSize.BANNER;
    public static final AdSize e = AdSize.MEDIUM_RECTANGLE;

    private g() { }
}
