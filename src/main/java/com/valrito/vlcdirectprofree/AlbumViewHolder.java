/*
 * Holds the three text views of one album row, plus a 128-character CharArrayBuffer and a
 * StringBuilder that are created once per holder.
 */
package com.valrito.vlcdirectprofree;

import android.database.CharArrayBuffer;
import android.widget.TextView;

class AlbumViewHolder {
    public TextView separator;
    public TextView album;
    public TextView subtitle;
    public CharArrayBuffer titleBuffer;
    public StringBuilder builder;

    public AlbumViewHolder() {
        super();
        titleBuffer = new CharArrayBuffer(128);
        builder = new StringBuilder();
    }
}
