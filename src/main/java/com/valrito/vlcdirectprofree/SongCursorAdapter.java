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

/**
 * Cursor adapter for songs from the external audio store, sorted by title, with optional
 * single-letter section separators and text filtering.
 */
class SongCursorAdapter extends MediaCursorAdapter implements Filterable {

    // per-position section header state: 0 = not computed yet,
    // 1 = the item starts a new alphabetic section, 2 = it does not
    private int[] sectionHeaderCache;

    // scratch buffer holding the title of the previous item, used to
    // compare first letters when checking for section headers
    private final CharArrayBuffer titleBuffer = new CharArrayBuffer(128);

    public SongCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);

        // we use a cache for the section headers, so we don't have
        // to constantly compute if a given item is a section header
        if (cursor == null) {
            sectionHeaderCache = null;
        } else {
            // One slot per row; all zeros means no row has been checked yet.
            sectionHeaderCache = new int[cursor.getCount()];
        }
    }

    @Override
    String[] getProjection() {
        return SongColumns.projection;
    }

    @Override
    String getSortOrder() {
        return "title COLLATE NOCASE ASC";
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        SongViewHolder holder = (SongViewHolder) view.getTag();

        int position = cursor.getPosition();
        boolean showSeparator = false;
        // Column 1 is the title, per SongColumns.projection order (_ID, TITLE, ALBUM, ARTIST,
        // DURATION, ...).
        cursor.copyStringToBuffer(1, holder.titleBuffer);

        // use the alpha index cache to check if we need a section
        // header. If the item is at position 0, it always needs a separator
        // Otherwise, get the first letter and compare it the first letter
        // of the previous item

        // in case the size of the cursor has changed, we need to resize the cache.
        if (sectionHeaderCache.length != cursor.getCount()) {
            // A fresh array resets every row to "not computed", so stale results from the old row
            // count are dropped.
            sectionHeaderCache = new int[cursor.getCount()];
        }
        switch (sectionHeaderCache[position]) {
            case 1:
                showSeparator = true;
                break;
            case 2:
                showSeparator = false;
                break;
            default:
                if (position == 0) {
                    showSeparator = true;
                } else {
                    // Moving the cursor is needed to read the previous title; it must be moved
                    // back below, or the rest of this method would read the previous row's
                    // album, artist and duration.
                    cursor.moveToPosition(position - 1);
                    cursor.copyStringToBuffer(1, titleBuffer);
                    // Case is ignored, as in the sort, so "apple" after "Apple" stays in its
                    // section. An empty title on either side never starts a section.
                    if (titleBuffer.sizeCopied > 0 && holder.titleBuffer.sizeCopied > 0
                            && Character.toUpperCase(titleBuffer.data[0]) != Character.toUpperCase(holder.titleBuffer.data[0])) {
                        showSeparator = true;

                    }
                    cursor.moveToPosition(position);
                }
                // The result is cached before the size check below, so the cache holds the
                // letter-change fact whatever the list size.
                sectionHeaderCache[position] = showSeparator ? 1 : 2;
        }
        // section separators are only shown in lists of 25 items or more
        if (cursor.getCount() < 25) {
            showSeparator = false;
        }
        if (showSeparator) {
            // Shows only the first character of the title as the header letter.
            holder.separator.setText(holder.titleBuffer.data, 0, 1);
            holder.separator.setVisibility(View.VISIBLE);
        } else {
            holder.separator.setVisibility(View.GONE);
        }
        holder.title.setText(holder.titleBuffer.data, 0, holder.titleBuffer.sizeCopied);
        // Column 4 is DURATION.
        String duration = StreamValidator.formatDuration(cursor.getLong(4));
        holder.duration.setText(duration);

        // The builder is reused per view holder, so it must be cleared before each bind.
        holder.subtitleBuilder.setLength(0);
        String album = cursor.getString(2);
        if (!TextUtils.isEmpty(album)) {
            holder.subtitleBuilder.append(album);
            // The artist is only shown when an album is present; an artist alone leaves the
            // subtitle hidden.
            String artist = cursor.getString(3);
            if (!TextUtils.isEmpty(artist)) {
                holder.subtitleBuilder.append(" - ");
                holder.subtitleBuilder.append(artist);
            }
        }
        if (TextUtils.isEmpty(holder.subtitleBuilder)) {
            holder.subtitle.setVisibility(View.GONE);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(holder.subtitleBuilder);
        }

    }

    @Override
    Uri getUri() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        if (cursor == null) {
            sectionHeaderCache = null;
        } else {
            // Cache is rebuilt to the new cursor's size; a null cursor leaves it null, so bindView
            // must not run until a cursor is set.
            sectionHeaderCache = new int[cursor.getCount()];
        }
    }

    @Override
    String getSelectionClause() {
        // Builds the artist and album conditions; their order must match getSelectionArgs, which
        // puts the selection value first and the search value second.
        StringBuilder sb = new StringBuilder();
        String delimiter = "";
        if (MediaCursorAdapter.getSelection() != null) {
            sb.append("(artist=?)");
            delimiter = " AND ";
        }
        if (MediaCursorAdapter.getSearchArg() != null) {
            sb.append(delimiter);
            sb.append("(album=?)");
        }
        // Null rather than an empty string means no filter.
        if (sb.length() > 0) {
            return sb.toString();
        } else
            return null;
    }

    @Override
    String[] getSelectionArgs() {
        // Null when neither value is set, matching a null clause.
        String[] temp = null;
        if (MediaCursorAdapter.getSelection() != null && MediaCursorAdapter.getSearchArg() != null) {
            temp = new String[2];
            temp[0] = MediaCursorAdapter.getSelection();
            temp[1] = MediaCursorAdapter.getSearchArg();
        } else if (MediaCursorAdapter.getSelection() != null) {
            temp = new String[1];
            temp[0] = MediaCursorAdapter.getSelection();
        } else if (MediaCursorAdapter.getSearchArg() != null) {
            temp = new String[1];
            temp[0] = MediaCursorAdapter.getSearchArg();
        }
        return temp;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.audioitem_song, parent, false);

        SongViewHolder holder = new SongViewHolder();
        holder.separator = (TextView) view.findViewById(R.id.separator);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.duration = (TextView) view.findViewById(R.id.duration);
        holder.subtitle = (TextView) view.findViewById(R.id.subtitle);

        view.setTag(holder);

        return view;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }

        StringBuilder buf = null;
        String[] args = null;
        if (constraint != null) {
            buf = new StringBuilder();
            buf.append(" ( UPPER(title) LIKE ? OR ");
            buf.append("UPPER(artist) LIKE ? OR ");
            buf.append("UPPER(album) LIKE ? ) ");
            String[] extraArgs = getSelectionArgs();
            String extraSelection = getSelectionClause();
            // The three LIKE placeholders come first, then the selection arguments, in the same
            // order as the clause text.
            int numArgs = 3;
            if (extraSelection != null) {
                buf.append(" AND " + extraSelection);
                if (extraArgs != null) {
                    numArgs += extraArgs.length;
                }
            }
            args = new String[numArgs];
            // For a constraint "ab", each argument is "%AB%", matched against UPPER() of each
            // column.
            args[0] = "%" + constraint.toString().toUpperCase() + "%";
            args[1] = "%" + constraint.toString().toUpperCase() + "%";
            args[2] = "%" + constraint.toString().toUpperCase() + "%";
            if (extraArgs != null) {
                for (int i = 0; i < extraArgs.length; i++) {
                    args[3 + i] = extraArgs[i];
                }

            }
        }
        // A null constraint queries all songs with no selection or arguments at all.
        return context.getContentResolver().query(getUri(), getProjection(), buf != null ? buf.toString()
                : null, args, getSortOrder());
    }
}
