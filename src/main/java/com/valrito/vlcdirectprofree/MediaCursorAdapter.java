/*
 * Base for cursor adapters over media content, with a factory that picks the artist, album or song
 * adapter by audio mode and starts its query. Subclasses supply the URI, projection, selection,
 * arguments and sort order. The selection and search argument are static, so one value is shared
 * by every adapter and caller.
 */
package com.valrito.vlcdirectprofree;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.CursorAdapter;
import android.widget.ListView;

abstract class MediaCursorAdapter extends CursorAdapter {
    private static String selection = null;
    private static String searchArg = null;
    protected Context context;

    abstract String[] getProjection();

    abstract Uri getUri();

    abstract String getSelectionClause();

    abstract String[] getSelectionArgs();

    abstract String getSortOrder();

    public MediaCursorAdapter(Context context, Cursor c) {
        super(context, c);
        this.context = context;
    }

    public static MediaCursorAdapter createAndQuery(ListView list, int mode, Context context) {
        // Adapters start with a null cursor; the query result is to be supplied later through the
        // handler.
        MediaCursorAdapter adapter = null;
        switch (mode) {
            case VLCDirect.AUDIOMODE_ARTISTS:
                adapter = new ArtistCursorAdapter(context, null);
                break;
            case VLCDirect.AUDIOMODE_ALBUMS:
                adapter = new AlbumCursorAdapter(context, null);
                break;
            case VLCDirect.AUDIOMODE_SONGS:
                adapter = new SongCursorAdapter(context, null);
                break;
            default:
                // An unknown mode returns null and starts no query.
                return adapter;
        }
        CursorQueryHandler queryHandler = new CursorQueryHandler(context.getContentResolver());
        // Token 0 is used, and the list and adapter travel together as the cookie so the result
        // can be matched to both.
        queryHandler.startQuery(0, new Object[]{list, adapter}, adapter.getUri(), adapter.getProjection(), adapter.getSelectionClause(), adapter.getSelectionArgs(), adapter.getSortOrder());
        return adapter;
    }

    public static void setSelection(String sel) {
        selection = sel;
    }

    public static void setSearchArg(String arg) {
        searchArg = arg;
    }

    public static String getSelection() {
        return selection;
    }

    public static String getSearchArg() {
        return searchArg;
    }
}
