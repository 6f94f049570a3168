/*
 * Delayed callback posted by PreparedListener that stops streaming on the current VLCDirect
 * instance and does nothing when no instance exists.
 */
package com.valrito.vlcdirectprofree;

class DelayedStartTask implements Runnable {
    final PreparedListener parent;

    DelayedStartTask(PreparedListener parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        if (VLCDirect.instance != null)
            VLCDirect.instance.stopStreaming();
    }
}
