package com.valrito.vlcdirectprofree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A tap on a playlist row plays the item at that row's position.
 */
class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    private final VLCDirect activity;

    PlaylistItemClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        // The ListView found here is never used. Playback depends only on the position.
        ListView list = (ListView) this.activity.findViewById(R.id.playlist);
        this.activity.playPlaylistItem(position);
    }
}
