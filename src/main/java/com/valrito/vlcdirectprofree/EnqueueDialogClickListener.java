/*
 * Carries out the choice made in the file action dialog: queue one file, or walk the whole listing
 * and play or queue each media file in it.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

import java.util.List;

class EnqueueDialogClickListener implements DialogInterface.OnClickListener {
    private final FileLongClickListener parent;
    private final FileEntry item;
    private final List entries;

    EnqueueDialogClickListener(FileLongClickListener parent, FileEntry item, List entries) {
        this.parent = parent;
        this.item = item;
        this.entries = entries;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is the first dialog option and index 1 the second; any other index does nothing.
        if (which == 0) {
            this.parent.activity.queueFile(this.item.path);
        } else if (which == 1) {
            boolean firstVid = true;
            // Directories are skipped, as are entries whose mediaType is 0 and entries whose
            // mediaType is 3 while the feature is off.
            for (int i = 0; i < this.entries.size(); i++) {
                FileEntry entry = (FileEntry) this.entries.get(i);
                if (!entry.isDirectory()) {
                    String path = entry.path;
                    if (StreamValidator.mediaType(path) != 0) {
                        if (VLCDirect.isFeatureEnabled() || StreamValidator.mediaType(path) != 3) {
                            // Subtitles are looked up among the same listing's entries. Example:
                            // three eligible videos, nothing playing, target VLC: the first plays
                            // with its subtitles and the other two are queued.
                            List subs = this.parent.activity.findSubtitleFiles(this.entries, entry);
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
