/*
 * Gesture listener that passes each single tap on a TappableSurfaceView to every TapListener in
 * its touchItems collection.
 */
package com.valrito.vlcdirectprofree;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.Iterator;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TappableSurfaceView view;

    TapGestureListener(TappableSurfaceView tappableSurfaceView) {
        this.view = tappableSurfaceView;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // Listeners are called in the collection's iteration order, and the tap counts as consumed
        // even when the collection is empty.
        Iterator it = this.view.touchItems.iterator();
        while (it.hasNext()) {
            ((TapListener) it.next()).onTap(motionEvent);
        }
        return true;
    }
}
