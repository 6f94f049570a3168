/*
 * Saves the current directory as a bookmark in the default shared preferences.
 */
package com.valrito.vlcdirectprofree;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

class BookmarkClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    BookmarkClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        // A null path, an empty path and the "~" home path are not saved.
        if (this.activity.currentDirPath != null && !this.activity.currentDirPath.equals("") && !this.activity.currentDirPath.equals("~")) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
            // Bookmarks live in one string joined by "|": with "/a" stored, adding "/b" gives
            // "/a|/b", while an empty store gets just "/b"; a path already present is appended
            // again.
            String bookmarks = preferences.getString("DirBookmarks", "");
            if (!bookmarks.equals("")) {
                bookmarks = bookmarks + "|";
            }
            bookmarks = bookmarks + this.activity.currentDirPath;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("DirBookmarks", bookmarks);
            // commit writes synchronously, before the toast confirms the addition.
            editor.commit();
            Toast.makeText(this.activity, this.activity.getString(R.string.Bookmark_Added), Toast.LENGTH_SHORT).show();
        }
    }
}
