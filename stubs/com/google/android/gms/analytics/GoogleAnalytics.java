// Stand-in for Google Analytics (play-services-analytics), which is not on Maven Central.
// Only the members the app calls. Records nothing, no network traffic.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() { }

    /**
     * The context is ignored, unlike the real SDK.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** Ignored. */
    public void setLocalDispatchPeriod(int seconds) { }

    /** The resource is not read. */
    public Tracker newTracker(int xmlResId) { return new Tracker(); }
}
