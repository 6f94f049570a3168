/*
 * Creates the app-wide analytics instance once at process start and builds a tracker from XML
 * configuration.
 */
package com.valrito.vlcdirectprofree;

import android.app.Application;

public class MyApplication extends Application {
	// Aqui guardamos la instancia unica
	public static com.google.android.gms.analytics.GoogleAnalytics analytics;
	public com.google.android.gms.analytics.Tracker tracker;

	@Override
	public void onCreate() {
	    super.onCreate();
	    analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
	    // Queued hits are dispatched every 1800 seconds rather than immediately.
	    analytics.setLocalDispatchPeriod(1800);
	    
	    
	    
	    tracker = analytics.newTracker(R.xml.tracker_config);
    }
}
