package com.valrito.vlcdirectprofree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the PC file list: the name, then "Folder" or the file's size. The list is kept so the
 * click listeners can read the entries.
 */
class FileListAdapter extends ArrayAdapter<FileEntry> {
	List<FileEntry> items = null;

	public FileListAdapter(Context context, List<FileEntry> items) {
		super(context, android.R.layout.simple_list_item_2, items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; every row comes from the same two-line layout, so any
		// convertView fits.
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		// Position indexes the kept list, which must be the one the adapter was built on.
		FileEntry item = items.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.name);
		((TextView) view.findViewById(android.R.id.text2)).setText(item.isDirectory() ? "Folder" : StreamValidator.formatSize(item.size));
		return view;
	}
}
