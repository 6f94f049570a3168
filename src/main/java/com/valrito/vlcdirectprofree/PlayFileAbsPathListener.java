/*
 * Dialog handler bound to one file at construction that switches the target to TARGET_VLC and
 * plays that file by its absolute path.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

import java.io.File;

class PlayFileAbsPathListener implements DialogInterface.OnClickListener {
    final VLCDirect activity;
    final File file;

    PlayFileAbsPathListener(VLCDirect activity, File file){
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String path = file.getAbsolutePath();
        VLCDirect.instance.setTarget(VLCDirect.TARGET_VLC);
        // The target is set through VLCDirect.instance, and the playback target is then read from
        // activity.target.
        activity.playMedia(path, activity.target);
    }
}
