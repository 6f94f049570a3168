/*
 * Long-press handler for the PC file list that opens a dialog offering to enqueue the pressed file
 * or its whole folder.
 */
package com.valrito.vlcdirectprofree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

class FileLongClickListener implements AdapterView.OnItemLongClickListener {
    /**
     * Package-visible so EnqueueDialogClickListener can reach the activity through this listener.
     */
    final VLCDirect activity;

    FileLongClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        ListView lv = (ListView) activity
                .findViewById(R.id.pcfiles);
        FileListAdapter adapter = (FileListAdapter) lv.getAdapter();
        // The pressed entry is read from the adapter's items by position, before the directory
        // load below.
        final FileEntry entry = adapter.items.get(position);
        // A directory is opened right away, and the dialog still appears afterwards, for the
        // opened directory's list.
        if (entry.isDirectory()) {
            activity.loadDirectory(entry.path);
        }
        final List<FileEntry> entries = ((FileListAdapter) lv.getAdapter()).items;
        String[] options = { activity.getString(R.string.Enqueue), activity.getString(R.string.Enqueue_Folder) };
        // The dialog handler gets the pressed entry and the list read just above; the dialog
        // itself is kept on the activity in fileActionDialog.
        DialogInterface.OnClickListener listener = new EnqueueDialogClickListener(this, entry, entries);
        activity.fileActionDialog = (new AlertDialog.Builder(activity)).setTitle(activity.getString(R.string.Action))
                .setItems(options, listener).show();
        // Returning false reports the long press as not consumed.
        return false;
    } //onItemLongClick
}
