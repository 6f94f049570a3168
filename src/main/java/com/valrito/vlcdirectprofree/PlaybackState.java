/*
 * Each mutating method changes the static Playlist and then calls notifyDataSetChanged so attached
 * list views redraw. Rows show each item's displayPath, with the current index in bold.
 */
package com.valrito.vlcdirectprofree;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The playlist tab's adapter over the app-wide current playlist. The instance made by the main
 * screen is the one every other class reaches through getInstance.
 */
class PlaybackState extends BaseAdapter {
	private static PlaybackState instance = null;
	/**
	 * Static, so the playlist outlives any one adapter.
	 */
	private static final Playlist playlist = new Playlist();
	private final VLCDirect activity;

	PlaybackState(VLCDirect activity) {
		this.activity = activity;
		// Each new adapter replaces the static one; getInstance is null until one exists.
		instance = this;
	}

	static PlaybackState getInstance() {
		return instance;
	}

	static Playlist getPlaylist() {
		return playlist;
	}

	void add(MediaItem item) {
		playlist.add(item);
		notifyDataSetChanged();
	}

	void clear() {
		playlist.clear();
		notifyDataSetChanged();
	}

	int size() {
		return playlist.size();
	}

	MediaItem getCurrent() {
		return playlist.getCurrentItem();
	}

	void setCurrent(int index) {
		playlist.setCurrentIndex(index);
		notifyDataSetChanged();
	}

	void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Drops the row; an item that is in VLC's playlist is deleted there too.
	 */
	void removeItem(int index) {
		MediaItem item = playlist.remove(index);
		// An id of -1 means the item is not in VLC, so no delete is sent.
		if (item.id >= 0)
			VlcCommands.deleteItem(VLCDirect.vlcHost, VLCDirect.vlcPort, item.id);
		notifyDataSetChanged();
	}

	void removeAll() {
		clear();
	}

	@Override
	public int getCount() {
		return playlist.size();
	}

	@Override
	public MediaItem getItem(int position) {
		return playlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids shift when earlier rows are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false));
		MediaItem item = playlist.get(position);
		row.setText(item.displayPath);
		// Only the row at the playlist's current index is bold.
		row.setTypeface(null, position == playlist.getCurrentIndex() ? Typeface.BOLD : Typeface.NORMAL);
		return row;
	}
}
