/*
 * Runnable that ends a list's loading state and reloads the current directory, falling back to the
 * home path.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;
import android.widget.ListView;

class EmptyViewResetRunnable implements Runnable {
    private final VLCDirect activity;
    private final ListView list;
    private final View emptyView;
    private final View loadingView;

    EmptyViewResetRunnable(VLCDirect parent, ListView list, View emptyView, View loadingView) {
        this.activity = parent;
        this.list = list;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
    }

    public void run() {
        this.list.setEmptyView(this.emptyView);
        this.loadingView.setVisibility(View.GONE);
        // If loading the current path fails and lastPath is not "~", currentDirPath becomes "~"
        // and that is loaded once; when lastPath is "~", the failure stands with no second try.
        if (!this.activity.loadDirectory(this.activity.currentDirPath) && !this.activity.lastPath.equals("~")) {
            this.activity.currentDirPath = "~";
            this.activity.loadDirectory(this.activity.currentDirPath);
        }
    }
}
