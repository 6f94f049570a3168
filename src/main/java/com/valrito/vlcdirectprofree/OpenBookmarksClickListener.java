package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Opens the bookmark list.
 */
class OpenBookmarksClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    OpenBookmarksClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        this.activity.openBookmarks();
    }
}
