/*
 * On click, asks VLC at VLCDirect's static host and port to lower its volume, only after the
 * activity's checkConnection returns true.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class VolumeDownClickListener implements View.OnClickListener {
    private final VLCDirect activity;

    VolumeDownClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        if (this.activity.checkConnection()) {
			VlcCommands.volumeDown(VLCDirect.vlcHost, VLCDirect.vlcPort);
        }
    }
}
