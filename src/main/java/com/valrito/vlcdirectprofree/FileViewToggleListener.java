/*
 * Toggles the shared showAllFiles flag, swaps the toggle icon to match, and reloads the current
 * directory when connected.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;
import android.widget.ImageView;

class FileViewToggleListener implements View.OnClickListener {
    private final VLCDirect activity;

    FileViewToggleListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onClick(View v) {
        // showAllFiles is static on VLCDirect, so the new value is seen everywhere; true shows the
        // fileview icon and false the nofileview icon.
        if (VLCDirect.showAllFiles) {
            VLCDirect.showAllFiles = false;
            ((ImageView) this.activity.findViewById(R.id.fileview)).setImageResource(R.drawable.nofileview);
        } else {
            VLCDirect.showAllFiles = true;
            ((ImageView) this.activity.findViewById(R.id.fileview)).setImageResource(R.drawable.fileview);
        }
        // Without a connection the flag and icon still change, but no reload is made.
        if (this.activity.checkConnection()) {
            this.activity.loadDirectory(this.activity.currentDirPath);
        }
    }
}
