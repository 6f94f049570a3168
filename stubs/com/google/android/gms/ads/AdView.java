// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not on Maven Central.
// Only the members the app calls. Ads never load, no listener callback is ever called, no network traffic.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) { super(context); }

    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Ignored here. The real AdView keeps the size.
     */
    public void setAdSize(AdSize size) { }

    public void setAdUnitId(String id) { }

    /** Kept but never called back. */
    public void setAdListener(AdListener listener) { }

    /** Does nothing: no ad ever loads. */
    public void loadAd(AdRequest request) { }
}
