/*
 * Asks VLC to raise its volume on each click, but only while checkConnection reports a connection.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class VolumeUpClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    VolumeUpClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        // With no connection the click does nothing.
        if (this.activity.checkConnection()) {
			VlcCommands.volumeUp(VLCDirect.vlcHost, VLCDirect.vlcPort);
        }
    }
}
