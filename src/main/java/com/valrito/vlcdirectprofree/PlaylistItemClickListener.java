/*
 * Plays the tapped playlist row by passing its adapter position to the activity's
 * playPlaylistItem; the row id is ignored.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    private final VLCDirect activity;

    PlaylistItemClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        this.activity.playPlaylistItem(position);
    }
}
