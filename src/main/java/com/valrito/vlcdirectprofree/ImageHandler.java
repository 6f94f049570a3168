/*
 * Receives bitmaps posted by the loader thread and sets them on its image view, on the handler's
 * own thread. A null bitmap leaves the current image unchanged.
 */
package com.valrito.vlcdirectprofree;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageHandler extends Handler {
	final ThumbnailCache loader; 
	final ImageView imageView;
	
	ImageHandler(ThumbnailCache loader, ImageView imageView) {
		this.loader = loader;
		this.imageView = imageView;
	}
	
	@Override
	public void handleMessage(Message message) {
		Bitmap bmp = (Bitmap)message.obj;
		if(bmp != null) imageView.setImageBitmap(bmp);
	}
}
