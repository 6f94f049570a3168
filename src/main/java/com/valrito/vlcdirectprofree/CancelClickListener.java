package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

/**
 * Dismissing the dialog needs no work; the empty body is enough.
 * Cancel does nothing, and the dialog closes by itself.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final BookmarkLongClickListener parent;
	private final VLCDirect activity;
	
	CancelClickListener(BookmarkLongClickListener parent) {
		this.parent = parent;
		this.activity = null;
	}

	CancelClickListener(VLCDirect parent) {
		this.parent = null;
		this.activity = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
