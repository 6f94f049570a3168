/*
 * Runnable that shows the given message as a long toast over the activity when run.
 */
package com.valrito.vlcdirectprofree;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    private final VLCDirect activity;
    private final String message;

    ToastRunnable(VLCDirect parent, String message) {
        this.activity = parent;
        this.message = message;
    }

    public void run() {
        Toast.makeText(this.activity, this.message, Toast.LENGTH_LONG).show();
    }
}
