/*
 * Lists the MediaStore album columns a query should return, in order: id, album title, artist,
 * album art path and album key.
 */
package com.valrito.vlcdirectprofree;

import android.provider.MediaStore;

public interface AlbumProjection {
    String[] albumColumns = new String[] {
            MediaStore.Audio.Albums._ID,
            MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.ALBUM_ART,
            "album_key"
    };
}
