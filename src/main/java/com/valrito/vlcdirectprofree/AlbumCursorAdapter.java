/*
 * Binds MediaStore album rows to list items that show the album name and, above the first album of
 * each initial letter, a one-letter separator header. Rows come from the external albums table,
 * sorted case-insensitively by album. They can be narrowed to one artist through the inherited
 * selection, and runQueryOnBackgroundThread filters them by text. Whether a row gets a separator
 * depends on the previous row, so bindView briefly moves the cursor back one row. Each decision is
 * cached in positionStates, which is rebuilt when the cursor is changed or its row count differs.
 */
package com.valrito.vlcdirectprofree;

import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.TextView;

class AlbumCursorAdapter extends MediaCursorAdapter implements Filterable {

	  /**
	   * Per-row separator cache indexed by cursor position: 0 means not yet decided, 1 means show
	   * the separator and 2 means hide it.
	   */
	  private int[] positionStates;
	  /**
	   * Scratch buffer for the previous row's title, reused on every bind so that comparing two
	   * rows allocates no String.
	   */
	  private final CharArrayBuffer copyBuffer = new CharArrayBuffer(128);
	  
	  public AlbumCursorAdapter(Context context, Cursor c) {
	    super(context, c);
	    // A null cursor leaves the table null; changeCursor sizes it later from the next cursor's
	    // row count.
	    if (c == null) {
	      this.positionStates = null;
	    } else {
	      this.positionStates = new int[c.getCount()];
	    }
	  }
	  
	  @Override
	  public void bindView(View view, Context context, Cursor cursor) {
	    AlbumViewHolder viewHolder = (AlbumViewHolder) view.getTag();
	    // Kept because the previous-row lookup moves the cursor, which must be put back here
	    // before the album and artist are read below.
	    int position = cursor.getPosition();

	    Boolean displaySeparator = false;
	    // Column 1 is copied as raw chars into the holder; the same buffer is compared for the
	    // separator and drawn as the album title.
	    cursor.copyStringToBuffer(1, viewHolder.titleBuffer);
	    if (this.positionStates.length != cursor.getCount()) {
	      // If the length of the position states has changed we recreate the table
	      this.positionStates = new int[cursor.getCount()];
	    }
	    // A cached 1 or 2 skips the previous-row lookup, so scrolling back to a row that was
	    // already bound reuses its stored decision.
	    switch (this.positionStates[position]) {
	      case 1:  
	      displaySeparator = true;
	      break;
	      case 2:
	      displaySeparator = false;
	      break;
	      default:
	      if (position == 0) {
	        // For the first item, always draw a separator
	        displaySeparator = true;
	      } else {
	        // We need to look at the previous entry in order to figure out
	        // whether this view needs a separator
	        cursor.moveToPosition(position - 1);
	        cursor.copyStringToBuffer(1, this.copyBuffer);
	        // If either title is empty, no separator is drawn, because there is no first letter to
	        // compare or show.
	        if (this.copyBuffer.sizeCopied > 0 && viewHolder.titleBuffer.sizeCopied > 0) {
	          // Case is ignored, as in the sort, so "abc" after "Abc" gets no separator.
	          if (Character.toUpperCase(this.copyBuffer.data[0]) != Character.toUpperCase(viewHolder.titleBuffer.data[0])) {
	            displaySeparator = true;
	          }
	        } else {
	          displaySeparator = false;
	        }
	        // Go back to the current item and store the decision whether to display
	        // a separator or not
	        cursor.moveToPosition(position);
	      }
	      // The decision is stored only on this path, and the forced separator of position 0 is
	      // cached as well.
	      this.positionStates[position] = (displaySeparator ? 1 : 2);
	      break;
	    }
	    if (displaySeparator) {
	      // Make the separator view visible and set its content
	      viewHolder.separator.setText(viewHolder.titleBuffer.data, 0, 1);
	      viewHolder.separator.setVisibility(View.VISIBLE);
	    } else {
	      // Hide the separator view
	      viewHolder.separator.setVisibility(View.GONE);
	    }
	    // Fill in the attributes of the album item
	    viewHolder.album.setText(viewHolder.titleBuffer.data, 0, viewHolder.titleBuffer.sizeCopied);
	    // The holder's builder is cleared and reused on each bind. It ends up as "X - Y" for album
	    // X and artist Y, as just "X" when the artist is empty, or empty.
	    viewHolder.builder.setLength(0);
	    String album = cursor.getString(1);
	    if (!TextUtils.isEmpty(album)) {
	      viewHolder.builder.append(album);
	      String artist = cursor.getString(2);
	      // The artist is appended only after a non-empty album, so a row with an empty album gets
	      // no subtitle even when it has an artist.
	      if (!TextUtils.isEmpty(artist)) {
	        viewHolder.builder.append(" - ");
	        viewHolder.builder.append(artist);
	      }
	    }
	    if (TextUtils.isEmpty(viewHolder.builder)) {
	      viewHolder.subtitle.setVisibility(View.GONE);
	    } else {
	      viewHolder.subtitle.setVisibility(View.VISIBLE);
	      viewHolder.subtitle.setText(viewHolder.builder);
	    }
	  }
	  
	  @Override
	  Uri getUri() {
	    return MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
	  }

	  @Override
	  String[] getProjection() {
	    return AlbumProjection.albumColumns;
	  }
	  
	  @Override
	  public void changeCursor(Cursor cursor) {
	    super.changeCursor(cursor);
	    // Update the position states table whenever the cursor changes
	    if (cursor == null) {
	      // As in the constructor, a null cursor leaves the table null.
	      this.positionStates = null;
	    } else {
	      this.positionStates = new int[cursor.getCount()];
	    }
	  }

	  @Override
	  String getSortOrder() {
	    return "album COLLATE NOCASE ASC";
	  }

	  @Override
	  String getSelectionClause() {
	    // The inherited selection is used as an artist name: when it is set, only that artist's
	    // albums match, and getSelectionArgs supplies the value as the single bound argument.
	    String selection = getSelection();
	    if (selection != null)
	      return MediaStore.Audio.Artists.ARTIST + "=?";
	    return null;
	  }

	  @Override
	  String[] getSelectionArgs() {
	    String selection = getSelection();
	    if (selection != null)
	      return new String[] { selection };
	    return null;
	  }

	  @Override
	  public View newView(Context context, Cursor cursor, ViewGroup parent) {
	    LayoutInflater inflater = LayoutInflater.from(context);
	    View v = inflater.inflate(R.layout.audioitem_album, parent, false);
	    AlbumViewHolder holder = new AlbumViewHolder();
	    holder.separator = (TextView) v.findViewById(R.id.separator);
	    holder.album = (TextView) v.findViewById(R.id.album);
	    holder.subtitle = (TextView) v.findViewById(R.id.subtitle);
	    v.setTag(holder);
	    return v;
	  }
	  
	  @Override
	  public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
	    // A registered FilterQueryProvider replaces the built-in album and artist filtering
	    // entirely.
	    if (getFilterQueryProvider() != null) {
	      return getFilterQueryProvider().runQuery(constraint);
	    }
	    StringBuilder where = null;
	    String[] selectionArgs = null;
	    // A null constraint leaves both selection and arguments null, so the query returns every
	    // album in sort order.
	    if (constraint != null) {
	      where = new StringBuilder();
	      where.append(" (UPPER(artist) LIKE ? OR ");
	      where.append("UPPER(album) LIKE ? ) ");
	      String[] otherSelectionArgs = getSelectionArgs();
	      String otherSelection = getSelectionClause();
	      // Two slots for the LIKE patterns plus any from the artist selection; with an artist
	      // set, the array is ["%T%", "%T%", artist] for upper-cased text T.
	      int numOfArgs = 2;
	      if (otherSelection != null) {
	        where.append( " AND " + otherSelection);
	        if (otherSelectionArgs != null) {
	          numOfArgs += otherSelectionArgs.length;
	        }
	      }
	      selectionArgs = new String[numOfArgs];
	      // The same pattern matches the text anywhere in either upper-cased column, so "bea"
	      // becomes "%BEA%".
	      selectionArgs[0] = "%" + constraint.toString().toUpperCase() + "%";
	      selectionArgs[1] = "%" + constraint.toString().toUpperCase() + "%";
	      if (otherSelectionArgs != null) {
	        for (int i = 0; i < otherSelectionArgs.length; i++) {
	          selectionArgs[i+2] = otherSelectionArgs[i];
        }
	      }
	    }
	    return context.getContentResolver().query(getUri(), getProjection(), (where == null ? null : where.toString()), selectionArgs, getSortOrder());
	  }
	  
	}
