/*
 * Removes one bookmark after confirmation. It rebuilds the saved "|"-joined string from the
 * adapter's list, leaving out the chosen position, saves it, and closes the bookmarks screen.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.List;

class DeleteBookmarkListener implements DialogInterface.OnClickListener {
	final BookmarkLongClickListener parent;
	final int position;
	
	DeleteBookmarkListener(BookmarkLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// delete the bookmark at the specified position
		List<Bookmark> items = ((BookmarkAdapter)parent.activity.getListView().getAdapter()).items;
		
		// sep becomes "|" only after the first kept path. With a, b, c and position 1, the loop
		// gives "a" and then "a|c". Deleting the only bookmark saves "".
		String path = "", sep = "";
		for(int i=0; i< items.size(); i++) {
			Bookmark bookmark = items.get(i);
			if(i != position) {
				path += sep + bookmark.path;
				sep = "|";
			}
		}
		
		// save updated list
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(parent.activity);
		SharedPreferences.Editor prefsEdit = settings.edit();
		prefsEdit.putString("DirBookmarks", path);
		prefsEdit.commit();
		
		// notify user
		Toast.makeText(parent.activity, parent.activity.getString(R.string.Bookmark_Removed), Toast.LENGTH_SHORT).show();
		
		// return to directories view
		parent.activity.finish();
	}
}
