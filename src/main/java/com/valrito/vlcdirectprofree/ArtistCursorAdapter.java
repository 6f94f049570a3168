/*
 * Binds MediaStore artist rows to list items. newView inflates a row and stores an
 * ArtistViewHolder in its tag. bindView reads the artist name, decides whether a first-letter
 * section header goes above the row, and writes the album and track counts. Header decisions are
 * cached per cursor position in separatorStates, which is rebuilt whenever the cursor is replaced
 * or its row count changes. runQueryOnBackgroundThread queries the external artists URI with the
 * artist projection and a case-insensitive sort, narrowed to a case-insensitive substring match
 * when a constraint is given.
 */
package com.valrito.vlcdirectprofree;

import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.TextView;

class ArtistCursorAdapter extends MediaCursorAdapter implements Filterable {
    /**
     * Scratch buffer for the previous row's artist name, reused by every bindView call.
     */
    private final CharArrayBuffer artistBuffer;
    /**
     * Header decision for each cursor position: 0 means not yet computed, 1 means show the header
     * and 2 means hide it; null while there is no cursor.
     */
    private int[] separatorStates;
    public ArtistCursorAdapter(final Context context, final Cursor cursor) {
        super(context, cursor);
        artistBuffer = new CharArrayBuffer(128);
        // Sized to the row count so that a cursor position indexes the array directly; new int
        // arrays start at all 0, meaning nothing is computed yet.
        separatorStates = cursor == null ? null : new int[cursor.getCount()];
    }
    
    String[] getProjection() {
    	return ArtistProjection.artistColumns;
    }
    
    String getSortOrder() {
    	return MediaStore.Audio.Artists.ARTIST
        + " COLLATE NOCASE ASC";
    }
    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        ArtistViewHolder holder = (ArtistViewHolder)view.getTag();
        int pos = cursor.getPosition();
        // Column 2 is ARTIST in ArtistProjection.artistColumns.
        cursor.copyStringToBuffer(2, holder.titleBuffer);
        boolean showSeparator;
        // A count that differs from the cached array's length means the data changed without
        // changeCursor, so every cached decision is dropped and recomputed.
        if( separatorStates.length != cursor.getCount() ) {
        	separatorStates = new int[cursor.getCount()];
        }
        switch(separatorStates[pos]) {
        case 1:
        	showSeparator = true;
        	break;
        case 2:
        	showSeparator = false;
        	break;
        default:
            if(pos == 0) {
            	showSeparator = true;
            } else {
            	// The previous row is read to compare first letters. The cursor is moved back at
            	// the end because the album and track counts below are read from the current
            	// position. Example: "Abba" followed by "ac/dc" gives 'A' against 'A', so no
            	// header, while "Beatles" after "Abba" gives a 'B' header.
            	cursor.moveToPosition(pos - 1);
            	cursor.copyStringToBuffer(2, artistBuffer);
            	// An empty name on either row never starts a new section; case is ignored, as in the
            	// sort.
            	boolean diffFirstLetters = artistBuffer.sizeCopied > 0 && holder.titleBuffer.sizeCopied > 0 &&
            			Character.toUpperCase(artistBuffer.data[0]) != Character.toUpperCase(holder.titleBuffer.data[0]);
            	showSeparator = diffFirstLetters;
            	cursor.moveToPosition(pos);
            }
            // The decision is cached before the small-list override below, so stored states always
            // reflect only the letter comparison.
            separatorStates[pos] = (showSeparator)?1:2;
        }
        if( cursor.getCount() < 20 ) {
        	// lists with fewer than 20 entries show no separators
        	showSeparator = false;
        }
        if(showSeparator) {
            // The header shows the row's first character exactly as stored, not upper-cased.
            holder.separator.setText(holder.titleBuffer.data, 0, 1);
            holder.separator.setVisibility(View.VISIBLE);
        } else {
            holder.separator.setVisibility(View.GONE);
        }
        holder.artist.setText(holder.titleBuffer.data, 0, holder.titleBuffer.sizeCopied);
        // Columns 3 and 4 are NUMBER_OF_ALBUMS and NUMBER_OF_TRACKS. A count of 1 drops the plural
        // "s", so 1 and 3 give "1 album, 3 tracks".
        int albumcount = cursor.getInt(3);
        int songcount = cursor.getInt(4);
        holder.subtitle.setText(new StringBuilder().append(""
                ).append(albumcount).append(" album").append(albumcount == 1 ? "" : "s")
                .append(", ").append(songcount).append(" track").append(songcount == 1 ? "" : "s")
                .toString());
		
    }
    
    Uri getUri() {
    	return MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
    }
    
    @Override
    public void changeCursor(final Cursor cursor) {
        super.changeCursor(cursor);
        // The new cursor may hold different rows, so cached decisions are discarded. A null cursor
        // leaves the cache null.
        separatorStates = cursor == null ? null : new int[cursor.getCount()];
    }
    
    String getSelectionClause() {
    	return "";
    }
    
    String[] getSelectionArgs() {
    	return null;
    }

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The row is not attached here because the list view attaches returned rows itself.
        final View v = LayoutInflater.from(context).inflate(R.layout.audioitem_artist, parent, false);
        ArtistViewHolder holder = new ArtistViewHolder();
        holder.separator = (TextView)v.findViewById(R.id.separator);
        holder.artist = (TextView)v.findViewById(R.id.artist);
        holder.subtitle = (TextView)v.findViewById(R.id.subtitle);
        v.setTag(holder);
        return v;
	}

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // A FilterQueryProvider, when one is set, replaces this query completely.
        if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }
        StringBuilder where = null;
        String[] args = null;
        if( constraint != null ) {
        	// The constraint is upper-cased and wrapped in % for LIKE against UPPER(artist). For
        	// example "bea" becomes "%BEA%", which matches "The Beatles"; an empty constraint
        	// becomes "%%" and matches every artist.
        	args = new String[]{ "%" + constraint.toString().toUpperCase() + "%" };
        	where = new StringBuilder();
            where.append("UPPER(" + MediaStore.Audio.Artists.ARTIST + ") LIKE ? ");
        }

        return context.getContentResolver().query(
                getUri(),
                getProjection(),
                where != null ? where.toString() : null, args, getSortOrder());
    }
}
