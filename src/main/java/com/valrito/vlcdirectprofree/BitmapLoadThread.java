/*
 * Runs a thumbnail lookup off the calling thread and hands the result back through a Handler. The
 * bitmap, which may be null, is sent with what-code 1 so the handler's thread can apply it to a
 * view.
 */
package com.valrito.vlcdirectprofree;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BitmapLoadThread extends Thread {
	final ThumbnailCache loader;
	final String host; 
	final String port;
	final String path;
	final Integer size;
	final Handler handler;
	
	BitmapLoadThread(ThumbnailCache loader, String host, String port, String path, Integer size, Handler handler) {
		this.loader = loader;
		this.host = host;
		this.port = port;
		this.path = path;
		this.size = size;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Bitmap bmp = loader.cachedAlbumArt(host, port, path, size);
		Message message = handler.obtainMessage(1, bmp);
		handler.sendMessage(message);
	}
}
