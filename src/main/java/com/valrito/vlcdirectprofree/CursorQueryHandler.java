/*
 * Receives the results of asynchronous content-resolver queries and attaches them to a list. The
 * cookie must be an Object array holding the ListView at index 0 and its MediaCursorAdapter at
 * index 1.
 */
package com.valrito.vlcdirectprofree;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.widget.ListView;

final class CursorQueryHandler extends AsyncQueryHandler {

    CursorQueryHandler(ContentResolver cr) {
        super(cr);
    }

    @Override
    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
        ListView listView = (ListView) (((Object[]) cookie)[0]);
        MediaCursorAdapter adapter = (MediaCursorAdapter) (((Object[]) cookie)[1]);
        // On a null cursor the adapter keeps its previous cursor but is still attached to the
        // list.
        if (cursor != null) {
            adapter.changeCursor(cursor);
        }
        listView.setAdapter(adapter);
    }
}
