/*
 * Handles taps in the PC file list. The tapped FileEntry is stored on the activity. A directory
 * opens that directory, and a "file" is played with the subtitle files the activity finds among
 * the same listing. Other entry types are ignored.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

class PcFileItemClickListener implements AdapterView.OnItemClickListener {

	final VLCDirect activity;

	PcFileItemClickListener(VLCDirect activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	  ListView lv;
	  List<FileEntry> entries;
	  lv = (ListView) activity.findViewById(R.id.pcfiles);
	  // list.get(position) is a FileEntry object
	  FileListAdapter adapter = (FileListAdapter) lv.getAdapter();
	  // The position indexes the adapter's items list directly, so the list must match the
	  // displayed rows.
	  activity.selectedEntry = adapter.items.get(position);
	  if (activity.selectedEntry.isDirectory()) {
	    activity.loadDirectory(activity.selectedEntry.path);
	  } else if (activity.selectedEntry.type.equals("file")) {
	    lv = (ListView) activity.findViewById(R.id.pcfiles);
	    entries = ((FileListAdapter) lv.getAdapter()).items;
	    List<FileEntry> subs = activity.findSubtitleFiles(entries, activity.selectedEntry);
	    activity.playWithSubtitles(activity.selectedEntry.path, subs, activity.target);
	  }
	}
}
