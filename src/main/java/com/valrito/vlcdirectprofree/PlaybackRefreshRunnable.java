/*
 * Runnable that updates the shared VLC status first and then refreshes the activity's file list.
 */
package com.valrito.vlcdirectprofree;

class PlaybackRefreshRunnable implements Runnable {
    final VLCDirect activity;

    PlaybackRefreshRunnable(VLCDirect parent) {
        this.activity = parent;
    }

    public void run() {
        VLCMonitor.updateStatus();
        this.activity.refreshFileList();
    }
}
