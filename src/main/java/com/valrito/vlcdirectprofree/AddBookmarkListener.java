/*
 * Appends the directory currently shown on the main screen to the saved bookmarks, then closes the
 * bookmarks screen. All bookmarks live in one preference string, with the paths joined by "|".
 */
package com.valrito.vlcdirectprofree;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

class AddBookmarkListener implements View.OnClickListener {
	final BookmarksActivity activity;

	AddBookmarkListener(BookmarksActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(VLCDirect.instance != null) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
			String bookmarks = settings.getString("DirBookmarks", "");
			
			// The separator is added only when bookmarks already exist, so "" plus "/a" gives
			// "/a", and a second add of "/b" gives "/a|/b".
			if(!bookmarks.equals("")) bookmarks += "|";
			bookmarks += VLCDirect.instance.currentDirPath;
			
			SharedPreferences.Editor prefsEdit = settings.edit();
			prefsEdit.putString("DirBookmarks", bookmarks);
			prefsEdit.commit();
			
			Toast.makeText(VLCDirect.instance, activity.getString(R.string.Bookmark_Added), Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}
}
