/*
 * Per-row view references and reusable buffers, created once for each inflated row and kept as its
 * tag, so binding avoids repeated view lookups and allocations.
 */
package com.valrito.vlcdirectprofree;

import android.database.CharArrayBuffer;
import android.widget.TextView;

class SongViewHolder {
    public CharArrayBuffer titleBuffer;
    public TextView title;
    public TextView duration;
    public TextView subtitle;
    public TextView separator;
    public StringBuilder subtitleBuilder;
    public CharArrayBuffer scratchBuffer;

    public SongViewHolder() {
        titleBuffer = new CharArrayBuffer(128);
        subtitleBuilder = new StringBuilder();
        scratchBuffer = new CharArrayBuffer(128);
    }

}
