package com.valrito.vlcdirectprofree;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of the drive list, one drive root (such as "C:\") each.
 */
class DriveAdapter extends ArrayAdapter<String> {
	public DriveAdapter(Context context, List<String> drives) {
		// Each drive string is shown as is in a one-line row.
		super(context, android.R.layout.simple_list_item_1, drives);
	}
}
