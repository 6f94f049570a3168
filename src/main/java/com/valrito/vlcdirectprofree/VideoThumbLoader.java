/*
 * Runs on its own thread, fetching a video thumbnail through the shared cache, then sends it,
 * possibly null, to the handler with the id as message code.
 */
package com.valrito.vlcdirectprofree;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class VideoThumbLoader extends Thread {
    final ThumbnailCache owner;
    final Integer id;
    final Handler handler;

    VideoThumbLoader(ThumbnailCache owner, Integer id, Handler handler) {
        super();
        this.owner = owner;
        this.id = id;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap bm = owner.cachedVideoThumbnail(id);
        Message msg = handler.obtainMessage(id.intValue(), bm);
        handler.sendMessage(msg);
    }

}
