/*
 * Callback interface for objects that are notified of single taps on a TappableSurfaceView.
 */
package com.valrito.vlcdirectprofree;

import android.view.MotionEvent;

public interface TapListener {
    void onTap(MotionEvent motionEvent);
}
