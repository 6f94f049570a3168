/*
 * Caches and loads thumbnails of local videos and images from the media store, plus album art
 * fetched from a remote host. The three maps are static, so every instance shares them; thumbnails
 * are keyed by media id and album art by a host:port|path string. The cached methods return a hit
 * or fetch and store a result. The show methods set a cached bitmap at once, or start a loader
 * thread with a handler bound to the view; the thumbnail loaders call the matching cached method
 * and post the result back.
 */
package com.valrito.vlcdirectprofree;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class ThumbnailCache {

    // Small in-memory caches, cleared completely once they
    // hold more than 25 entries.
    private final static Map videoThumbCache = new HashMap();
    private final static Map imageThumbCache = new HashMap();
    private final static Map albumArtCache = new HashMap();
    private BitmapFactory.Options options;
    private ContentResolver resolver;

    /**
     * Creates a thumbnail cache and initializes it
     */
    public ThumbnailCache(Context ctx) {
        resolver = ctx.getContentResolver();
        options = new BitmapFactory.Options();
        // A sample size of 1 decodes at full size, with no subsampling.
        options.inSampleSize = 1;
    }

    /**
     * An OutOfMemoryError while fetching or scaling yields null instead of failing; the 256 by 256
     * scale ignores the source aspect ratio.
     */
    private Bitmap decodeAlbumArt(String host, String port, String path,
                                  int artId) {
        try {
            Bitmap bitmap = VlcCommands.fetchAlbumArt(host, port, path,
                    artId);
            if (bitmap != null)
                bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
            return bitmap;
        } catch (OutOfMemoryError err) {

            return null;
        }

    }

    private Bitmap fetchVideoThumbnail(Integer id) {
        try {
            return MediaStore.Video.Thumbnails.getThumbnail(resolver, id,
                    MediaStore.Images.Thumbnails.MICRO_KIND, options);
        } catch (OutOfMemoryError err) {

            return null;
        }
    }

    private Bitmap fetchImageThumbnail(Integer id) {
        try {
            return MediaStore.Images.Thumbnails.getThumbnail(resolver, id,
                    MediaStore.Images.Thumbnails.MICRO_KIND, options);
        } catch (OutOfMemoryError err) {

            return null;
        }
    }

    public Bitmap cachedVideoThumbnail(Integer id) {
        Bitmap rv;
        // A failed fetch is stored as null too, so that id is not fetched again until the map is
        // cleared, and the show method then leaves the view unchanged.
        if (videoThumbCache.containsKey(id)) {
            rv = (Bitmap) videoThumbCache.get(id);
        } else {
            rv = fetchVideoThumbnail(id);
            // The check runs before the put, so a map already holding 26 entries is emptied and
            // restarts with one.
            if (videoThumbCache.size() > 25)
                videoThumbCache.clear();
            videoThumbCache.put(id, rv);
        }
        return rv;
    }

    public Bitmap cachedAlbumArt(String host, String port, String path,
                                 Integer artId) {
        Bitmap rv;
        // artId is not part of the key, so calls that differ only in artId share one entry.
        if (albumArtCache.containsKey(host + ":" + port + "|" + path)) {
            rv = (Bitmap) albumArtCache.get(host + ":" + port + "|" + path);
        } else {
            rv = decodeAlbumArt(host, port, path, artId);
            // Unlike the thumbnail maps, a null album art result is not stored, so the next call
            // tries the fetch again.
            if (rv != null) {
                if (albumArtCache.size() > 25)
                    albumArtCache.clear();
                albumArtCache.put(host + ":" + port + "|" + path, rv);

            }
        }
        return rv;
    }

    /**
     * Show a video thumbnail, in a thread if not in cache
     */
    public void showVideoThumbnail(Integer id, ImageView iv) {
        if (videoThumbCache.containsKey(id)) {
            if (videoThumbCache.get(id) != null)
                iv.setImageBitmap((Bitmap) videoThumbCache.get(id));
        } else {
            // The handler is created on the calling thread and delivers there, so the caller needs
            // a looper, normally the UI thread.
            Handler handler = new VideoThumbHandler(this, iv);
            new VideoThumbLoader(this, id, handler).start();
        }
    }

    /**
     * Show album art, in a thread if not in cache
     */
    public void showAlbumArt(String host, String port, String path,
                             Integer artId, ImageView iv) {
        if (albumArtCache.containsKey(host + ":" + port + "|" + path)) {
            if (albumArtCache.get(host + ":" + port + "|" + path) != null)
                iv.setImageBitmap((Bitmap) albumArtCache.get(host + ":" + port
                        + "|" + path));
        } else {
            Handler handler = new ImageHandler(this, iv);
            new BitmapLoadThread(this, host, port, path, artId, handler)
                    .start();
        }
    }

    public Bitmap cachedImageThumbnail(Integer id) {
        Bitmap rv;
        if (imageThumbCache.containsKey(id)) {
            rv = (Bitmap) imageThumbCache.get(id);
        } else {
            rv = fetchImageThumbnail(id);
            if (imageThumbCache.size() > 25)
                imageThumbCache.clear();
            imageThumbCache.put(id, rv);
        }
        return rv;
    }

    /**
     * Show an image thumbnail, in a thread if not in cache
     */
    public void showImageThumbnail(Integer id, ImageView iv) {
        if (imageThumbCache.containsKey(id)) {
            if (imageThumbCache.get(id) != null)
                iv.setImageBitmap((Bitmap) imageThumbCache.get(id));
        } else {
            Handler handler = new ImageThumbHandler(this, iv);
            new ImageThumbLoader(this, id, handler).start();
        }
    }
}
