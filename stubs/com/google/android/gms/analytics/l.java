// Stand-in for Google Analytics (play-services-analytics), which is not on Maven Central.
// Only the members the app calls (obfuscated names). Records nothing, no network traffic.
// l is the obfuscated name of GoogleAnalytics.
package com.google.android.gms.analytics;

import android.content.Context;

public final class l {
    private static l instance;

    private l() { }

    /** getInstance(Context) */
    public static synchronized l a(Context context) {
        if (instance == null) instance = new l();
        return instance;
    }

    /** setLocalDispatchPeriod(int): ignored. */
    public void b(int seconds) { }

    /** newTracker(int xmlResId): the resource is not read. */
    public u a(int xmlResId) { return new u(); }
}
