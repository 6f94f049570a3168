/*
 * A surface view that sizes itself to fit a video aspect ratio on the display, lets callers scale
 * that fitted size, and forwards finger-up touches to a tap gesture listener. updateVideoSize
 * computes the fitted size and records it as the base for scaleSurface, so a scale factor always
 * multiplies that base and not the current size. Screen dimensions captured in the constructor
 * bound the scaled size. Every size change goes through setSurfaceSize, which writes the view's
 * layout params.
 */
package com.valrito.vlcdirectprofree;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * A {@link SurfaceView} that reacts to tapping and set the size of the surface
 *
 */
public class TappableSurfaceView extends SurfaceView implements View.OnTouchListener {
    ArrayList touchItems = new ArrayList();
    /**
     * Stays null until the first updateVideoSize call and is compared there to skip resizing when
     * the ratio is unchanged.
     */
    public AspectRatio aspectRatio = null;
    private GestureDetector.SimpleOnGestureListener gestureListener = new TapGestureListener(this);
    /**
     * If scaleSurface runs before any size is set, factor 1.5 gives (int)-1.5 = -1, which is below
     * the tenth-of-screen threshold, so the call returns without resizing.
     */
    private int rawWidth = -1; // -1 means size not set yet
    private int rawHeight = -1;
    private int screenWidth, screenHeight;

    public TappableSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth(); // deprecated
        // The adjusted width only bounds scaleSurface; updateVideoSize queries the display again
        // and does not see it.
        if ((Build.MANUFACTURER.equalsIgnoreCase("Motorola")) && (screenWidth == 854))
            screenWidth = 800; // normalize it, hack
        screenHeight = display.getHeight(); // deprecated
    }

    public Size updateVideoSize(AspectRatio ratio, int width, int height) {
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // The display is queried on every call rather than reusing the constructor's values.
        Size s = ratio.fit(display.getWidth(), display.getHeight()); // deprecated
        rawWidth = s.width;
        rawHeight = s.height;

        // The base size is reset on every call, but the layout changes only when the ratio
        // differs, so a repeat call with the same ratio keeps any scaled size on screen.
        if (!ratio.equals(aspectRatio)) {
            aspectRatio = ratio;
            setSurfaceSize(s.width, s.height);
        }

        return s;
    }

    public void scaleSurface(float factor) {
        int scaledWidth = (int)(rawWidth * factor);
        int scaledHeight = (int)(rawHeight * factor);

        // Example: screen 800x480, base 400x240, factor 0.1 gives 40x24; 40 < 80, so the surface
        // stays as it was.
        if ((scaledWidth < screenWidth/10) || (scaledHeight < screenHeight/10))
            return; // do not shrink below a tenth of the screen

        // Each side is clamped on its own: base 400x240 at factor 3 gives 1200x720, clamped to
        // 800x480, so the aspect ratio is not kept when clamping happens.
        scaledWidth = (scaledWidth > screenWidth ? screenWidth : scaledWidth);
        scaledHeight = (scaledHeight > screenHeight ? screenHeight : scaledHeight);

        // adjust scaled size
        setSurfaceSize(scaledWidth, scaledHeight);
    }

    public void setSurfaceSize(int width, int height) {
        if ((width == 854) && (Build.MANUFACTURER.equalsIgnoreCase("Motorola")))
            width = 800; // normalize it, hack

        ViewGroup.LayoutParams currentLayout = getLayoutParams();
        // Before the view has layout params, the requested size is ignored.
        if (currentLayout != null) {
            currentLayout.width = width;
            currentLayout.height = height;
            setLayoutParams(currentLayout);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // relay event to gesture listener
        if (event.getAction() == MotionEvent.ACTION_UP)
            gestureListener.onSingleTapUp(event);
        // Returning true consumes every touch; only ACTION_UP reaches the gesture listener, so the
        // end of a drag also counts as a tap.
        return true;
    }
}
