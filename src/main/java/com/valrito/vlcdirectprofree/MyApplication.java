package com.valrito.vlcdirectprofree;

import android.app.Application;

public class MyApplication extends Application {
	// Aqui guardamos la instancia unica
	public static com.google.android.gms.analytics.l analytics;
	public com.google.android.gms.analytics.u tracker;

	@Override
	public void onCreate() {
	    super.onCreate();
	    // Runs before any activity starts, so the static analytics field is already set when
	    // activities read it.
	    analytics = com.google.android.gms.analytics.l.a(this);
	    analytics.b(1800);
	    
	    
	    
	    tracker = analytics.a(R.xml.tracker_config);
    }
}
