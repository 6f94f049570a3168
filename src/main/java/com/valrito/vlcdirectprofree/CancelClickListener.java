package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

/**
 * Dismissing the dialog needs no work; the empty body is enough.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final BookmarkLongClickListener parent;
	
	CancelClickListener(BookmarkLongClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
