/*
 * Columns requested for song rows; the song adapter reads them by index, so title is 1, album 2,
 * artist 3 and duration 4.
 */
package com.valrito.vlcdirectprofree;

import android.provider.MediaStore;

interface SongColumns {
    public static final String[] projection= new String[] {
    		MediaStore.Audio.Media._ID, 
    		MediaStore.Audio.Media.TITLE, 
    		MediaStore.Audio.Media.ALBUM, 
    		MediaStore.Audio.Media.ARTIST, 
    		MediaStore.Audio.Media.DURATION,
    		MediaStore.Audio.Media.DATA,
    		MediaStore.Audio.Media.TRACK
    };
}
