/*
 * Spins with Thread.yield until activity.resumed becomes true, then posts a
 * VlcVersionAlertRunnable to the UI thread so the alert appears over a resumed activity.
 */
package com.valrito.vlcdirectprofree;

class WaitForUiRunnable implements Runnable {
    final VLCDirect activity;
    final String version;

    WaitForUiRunnable(VLCDirect activity, String version) {
        this.activity = activity;
        this.version = version;
    }

    @Override
    public void run() {
        while(!activity.resumed){ Thread.yield();}
        activity.runOnUiThread(new VlcVersionAlertRunnable(this));
    }
}
