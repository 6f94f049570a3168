/*
 * Handles taps in the audio list by reading the tapped row from the list's cursor and acting on
 * activity.audioMode: in artist and album modes the list is narrowed, and in song mode the file is
 * played on the current target. Any failure is shown as a long toast with the exception text.
 */
package com.valrito.vlcdirectprofree;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final VLCDirect activity;

    ItemClickListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            ListView lv = (ListView) activity.findViewById(R.id.audio);
            MediaCursorAdapter adapter = (MediaCursorAdapter) lv.getAdapter();
            Cursor c = adapter.getCursor();
            int column_index;
            // The cursor moves to the tapped position, and the artist and album cases then read
            // columns 2 and 1 by index, so they depend on the column order of the adapter's
            // cursor.
            c.moveToPosition(position);
            switch (activity.audioMode) {
                case VLCDirect.AUDIOMODE_ARTISTS:
                    activity.filterByArtist(c.getString(2));
                    break;
                case VLCDirect.AUDIOMODE_ALBUMS:
                    activity.filterAudio(c.getString(1));
                    break;
                case VLCDirect.AUDIOMODE_SONGS:
                    // Songs look up the file path column by name, which throws if the column is
                    // absent; the catch below reports that.
                    column_index = c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                    activity.playMedia(c.getString(column_index), activity.target);
                    break;
            }
        }
        catch(Exception ex){
            Toast etoast = Toast.makeText(activity, ex.toString(), Toast.LENGTH_LONG);
            etoast.show();
            ex.printStackTrace();
        }
    }
}
