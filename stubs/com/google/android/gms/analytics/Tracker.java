// Stand-in for Google Analytics (play-services-analytics), which is not on Maven Central.
// Only the members the app calls. Records nothing, no network traffic.
// The app calls nothing on a Tracker.
package com.google.android.gms.analytics;

/**
 * Empty, unlike the real Tracker.
 */
public final class Tracker {
}
