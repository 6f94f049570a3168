/*
 * Loads videos into a VideoListAdapter on a background thread, then attaches it to an
 * ExpandableListView on the UI thread.
 */
package com.valrito.vlcdirectprofree;

import android.os.AsyncTask;
import android.widget.ExpandableListView;

class ExpandableAdapterLoadTask extends AsyncTask<Object, Void, Object[]> {
    private final VLCDirect activity;

    ExpandableAdapterLoadTask(VLCDirect parent) {
        this.activity = parent;
    }

    /**
     * Callers must pass the adapter at index 0 and the list at index 1; the same array is handed
     * on to onPostExecute.
     */
    protected Object[] prepareInBackground(Object... params) {
        ((VideoListAdapter) params[0]).loadVideos();
        return params;
    }

    protected void applyAdapter(Object[] params) {
        ((ExpandableListView) params[1]).setAdapter((VideoListAdapter) params[0]);
    }

    protected Object[] doInBackground(Object... params) {
        return prepareInBackground(params);
    }

    /**
     * AsyncTask runs this on the UI thread, where setting the adapter is allowed.
     */
    protected void onPostExecute(Object[] params) {
        applyAdapter(params);
    }
}
