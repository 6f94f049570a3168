package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Does nothing without a connection. Otherwise it starts the HTTP server before sending pause.
 */
class PauseClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    PauseClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        if (this.activity.checkConnection()) {
            this.activity.startHttpServer();
            VlcCommands.pause(VLCDirect.vlcHost, VLCDirect.vlcPort);
        }
    }
}
