/*
 * Shows the bookmark list on the bookmarks screen, one row per saved path, each with its title and
 * a fixed bookmark icon.
 */
package com.valrito.vlcdirectprofree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class BookmarkAdapter extends ArrayAdapter<Bookmark> {
	/**
	 * Kept so the delete listener can read the same list that the rows show.
	 */
	List<Bookmark> items = null;

	public BookmarkAdapter(Context context, List<Bookmark> items) {
		super(context, R.layout.bookmarks, items);
		this.items = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // The cast holds only when the adapter was built with the bookmarks screen as its context;
	    // any other context throws ClassCastException.
	    BookmarksActivity act = (BookmarksActivity)getContext();
	    LayoutInflater inflater = act.getLayoutInflater();
	    // A fresh row is inflated on every call instead of reusing convertView.
	    View view   = inflater.inflate(R.layout.bookmarkitem, parent, false);
	    TextView titleView  = (TextView) view.findViewById(R.id.bookmark_title);
	    Bookmark item = items.get(position);
	    
	    // setup title
	    titleView.setText(item.title);
	    
	    // set icon
        ImageView image       = (ImageView) view.findViewById(R.id.bookmark_icon);
        image.setImageResource(R.drawable.bookmarks);
	    
	    return view;
	}
}
