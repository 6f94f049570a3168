package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

import java.util.List;

/**
 * Plays the subtitle name picked in a dialog together with the base path and target.
 */
class SubItemClickListener implements DialogInterface.OnClickListener {
    private final VLCDirect activity;
    private final String basePath;
    private final List names;
    private final int target;

    SubItemClickListener(VLCDirect parent, String basePath, List names, int target) {
        this.activity = parent;
        this.basePath = basePath;
        this.names = names;
        this.target = target;
    }

    public void onClick(DialogInterface dialog, int which) {
        // which indexes names directly, so the dialog items must match the list order.
        this.activity.addAndPlay(this.basePath, (String) this.names.get(which), this.target);
    }
}
