/*
 * Holds the header, name and subtitle views of one artist row, plus a 128-character buffer that
 * receives the artist name.
 */
package com.valrito.vlcdirectprofree;

import android.database.CharArrayBuffer;
import android.widget.TextView;

class ArtistViewHolder {
    public TextView separator;
    public TextView artist;
    public TextView subtitle;
    public CharArrayBuffer titleBuffer;
    public ArtistViewHolder() {
        super();
        titleBuffer = new CharArrayBuffer(128);
    }
}
