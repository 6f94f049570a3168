package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

import java.util.List;

/**
 * Handles the choice from the enqueue dialog. Index 0 queues the single entry and index 1 walks
 * the whole list it was given.
 */
class EnqueueDialogClickListener implements DialogInterface.OnClickListener {
    private final FileLongClickListener parent;
    private final FileEntry item;
    private final List fmis;

    EnqueueDialogClickListener(FileLongClickListener parent, FileEntry fi, List fmis) {
        this.parent = parent;
        this.item = fi;
        this.fmis = fmis;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            this.parent.activity.queueFile(this.item.path);
        } else if (which == 1) {
            // Only the first playable file may start playback directly. Every later file is
            // queued.
            boolean firstVid = true;
            for (int i = 0; i < this.fmis.size(); i++) {
                FileEntry fi2 = (FileEntry) this.fmis.get(i);
                if (!fi2.isDirectory()) {
                    String path = fi2.path;
                    // A media type of 0 is skipped. Type 3 passes only when the feature check is
                    // enabled.
                    if (StreamValidator.mediaType(path) != 0) {
                        if (VLCDirect.isFeatureEnabled() || StreamValidator.mediaType(path) != 3) {
                            List subs = this.parent.activity.findSubtitleFiles(this.fmis, fi2);
                            // The file is queued instead of played when something is already
                            // playing, a file has already started, or the target is not VLC.
                            if (VLCMonitor.getStatus().isPlaying() || !firstVid || this.parent.activity.target != VLCDirect.TARGET_VLC) {
                                this.parent.activity.queueFile(path);
                            } else {
                                this.parent.activity.playWithSubtitles(path, subs, VLCDirect.TARGET_VLC);
                                firstVid = false;
                            }
                        }
                    }
                }
            }
        }
    }
}
