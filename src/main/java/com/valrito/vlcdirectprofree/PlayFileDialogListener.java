/*
 * Dialog handler that sets the target to TARGET_VLC and plays the stored file by its absolute
 * path.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

import java.io.File;

class PlayFileDialogListener implements DialogInterface.OnClickListener {
    final VLCDirect activity;
    final File file;

    PlayFileDialogListener(VLCDirect activity, File file){
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VLCDirect.instance.setTarget(VLCDirect.TARGET_VLC);
        // Both calls go through the static VLCDirect.instance, so a live instance must exist when
        // the button is clicked.
        VLCDirect.instance.playMedia(file.getAbsolutePath(), VLCDirect.instance.target);
    }
}
