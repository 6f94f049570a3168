// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not on Maven Central.
// Only the members the app calls. Ads never load, no listener callback is ever called, no network traffic.
// a_2 is the obfuscated name of AdListener.
package com.google.android.gms.ads;

public abstract class a_2 extends AdListener {
}
