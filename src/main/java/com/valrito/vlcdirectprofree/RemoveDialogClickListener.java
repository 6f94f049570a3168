/*
 * Carries out the playlist dialog choice: remove one row or clear the playlist.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;
import android.widget.ListView;

class RemoveDialogClickListener implements DialogInterface.OnClickListener {
    private final PlaylistLongClickListener parent;
    private final int position;

    RemoveDialogClickListener(PlaylistLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    public void onClick(DialogInterface dialog, int which) {
        ListView list = (ListView) this.parent.activity.findViewById(R.id.playlist);
        // Removing one row only edits the list's adapter, which must be a PlaybackState; clearing
        // all also tells VLC to clear its playlist.
        if (which == 0) {
            ((PlaybackState) list.getAdapter()).removeItem(this.position);
        } else if (which == 1) {
            ((PlaybackState) list.getAdapter()).removeAll();
            VlcCommands.clearPlaylist(VLCDirect.vlcHost, VLCDirect.vlcPort);
        }
    }
}
