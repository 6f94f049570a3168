/*
 * Long-press handler for the playlist that offers removing the pressed item or the whole list.
 */
package com.valrito.vlcdirectprofree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

class PlaylistLongClickListener implements AdapterView.OnItemLongClickListener {
    /**
     * Package-visible so RemoveDialogClickListener can reach the activity through this listener.
     */
    final VLCDirect activity;

    PlaylistLongClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        String[] options = { activity.getString(R.string.remove), activity.getString(R.string.remove_all) };
        // The pressed position is stored in the handler; option 0 removes that row and option 1
        // clears everything. The dialog is kept on the activity in playlistActionDialog.
        DialogInterface.OnClickListener listener = new RemoveDialogClickListener(this, position);
        this.activity.playlistActionDialog = new AlertDialog.Builder(this.activity).setTitle(activity.getString(R.string.Action))
                .setItems(options, listener).show();
        // Returns true, so the long press is consumed and the row's click does not follow.
        return true;
    }
}
