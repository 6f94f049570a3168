/*
 * Lists the saved directory bookmarks and, when one is tapped, tells the main VLCDirect instance
 * to load that directory and then closes. Bookmarks are read from the default shared preferences.
 * Adding and long-press handling are delegated to listener objects that receive this activity.
 */
package com.valrito.vlcdirectprofree;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class BookmarksActivity extends ListActivity {

	/**
	 * Any dialog stored here is dismissed and cleared in onStop, so it does not outlive the
	 * visible activity.
	 */
	AlertDialog dialog;


	public static List loadBookmarks() {
		final List bookmarks = new ArrayList();
		// Without the main instance there is no context for reading preferences, so an empty list
		// is returned.
		if (VLCDirect.instance == null)
			return bookmarks;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(VLCDirect.instance);
		String storedBookmarks = prefs.getString("DirBookmarks", "");

		// Entries are one pipe-separated string. For example "/music| |/video" gives two
		// bookmarks, because pieces that are blank after trimming are skipped; kept pieces are
		// passed on untrimmed.
		String[] dirs = storedBookmarks.split("\\|");
		for (int i = 0; i < dirs.length; i++)
			if (dirs[i].trim().length() > 0)
				bookmarks.add(new Bookmark(dirs[i]));

		return bookmarks;
	}


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		dialog = null;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmarks);

		setListAdapter(new BookmarkAdapter(this, loadBookmarks()));

		getListView().setOnItemLongClickListener(new BookmarkLongClickListener(this));

		ImageButton addButton = (ImageButton) this.findViewById(R.id.bookmark_add);
		addButton.setOnClickListener(new AddBookmarkListener(this));
	}


	@Override
	protected void onListItemClick (ListView l, View v, int position, long id) {
		Bookmark bookmark = ((BookmarkAdapter) l.getAdapter()).getItem(position);

		// Requires VLCDirect.instance to be non-null at click time.
		VLCDirect.instance.loadDirectory(bookmark.path);

		this.finish();
	}


	@Override
	public void onStop() {
		super.onStop();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}


}
