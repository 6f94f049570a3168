/*
 * A long press on a bookmark row opens a confirmation dialog. OK hands the row position to the
 * delete listener; Cancel leaves the list as it is.
 */
package com.valrito.vlcdirectprofree;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class BookmarkLongClickListener implements AdapterView.OnItemLongClickListener {
	final BookmarksActivity activity;

	BookmarkLongClickListener(BookmarksActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		activity.dialog = new AlertDialog.Builder(activity)
			.setTitle("Bookmarks")
			.setMessage(activity.getString(R.string.Delete_Bookmark))
			.setPositiveButton(activity.getString(R.string.OK), new DeleteBookmarkListener(this, position))
			.setNegativeButton(activity.getString(R.string.Cancel), new CancelClickListener(this))					
			.show();
		
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
