/*
 * Runnable that empties a file list and swaps its loading indicator for the empty view.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;
import android.widget.ListView;

import java.util.LinkedList;

class ClearListRunnable implements Runnable {
    private final VLCDirect activity;
    private final ListView list;
    private final View emptyView;
    private final View loadingView;

    ClearListRunnable(VLCDirect parent, ListView list, View emptyView, View loadingView) {
        this.activity = parent;
        this.list = list;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
    }

    /**
     * The empty view is set and the loading view hidden before the blank adapter goes in, so the
     * list shows the empty view; it touches views, so it must run on the UI thread.
     */
    public void run() {
        this.list.setEmptyView(this.emptyView);
        this.loadingView.setVisibility(View.GONE);
        this.list.setAdapter(new FileListAdapter(this.activity, new LinkedList()));
    }
}
