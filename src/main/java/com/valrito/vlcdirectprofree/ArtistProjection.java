/*
 * Lists the MediaStore artist columns in the index order bindView reads them: id, key, name, album
 * count and track count.
 */
package com.valrito.vlcdirectprofree;

import android.provider.MediaStore;

interface ArtistProjection {
    String[] artistColumns = new String[] {
            MediaStore.Audio.Artists._ID,
            "artist_key",
            MediaStore.Audio.Artists.ARTIST,
            MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
            MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
    };
}
