// Stand-in for Google Analytics (play-services-analytics), which is not on Maven Central.
// Only the members the app calls (obfuscated names). Records nothing, no network traffic.
// u is the obfuscated name of Tracker. The app calls nothing on it.
package com.google.android.gms.analytics;

public final class u {
}
