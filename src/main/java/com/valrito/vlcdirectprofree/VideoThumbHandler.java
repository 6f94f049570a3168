/*
 * Receives a video thumbnail on the looper of the thread that created it and puts it in the bound
 * view; a null bitmap leaves the view's current image unchanged.
 */
package com.valrito.vlcdirectprofree;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class VideoThumbHandler extends Handler {
    final ThumbnailCache owner;
    final ImageView view;

    VideoThumbHandler(ThumbnailCache owner, ImageView iv) {
        super();
        this.owner = owner;
        view = iv;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null)
            view.setImageBitmap((Bitmap) msg.obj);
    }
}
