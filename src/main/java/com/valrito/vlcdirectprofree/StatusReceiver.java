/*
 * Receives status broadcasts and copies the latest VLC status onto the activity's screen: volume
 * and position bars, a time and message line, track buttons and the pause icon. It reads the
 * shared status from VLCMonitor instead of the intent. A fresh connection starts loading the media
 * lists, and on Honeycomb and later the options menu is rebuilt when the connection state changes.
 */
package com.valrito.vlcdirectprofree;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

class StatusReceiver extends BroadcastReceiver {
    private final VLCDirect activity;

    StatusReceiver(VLCDirect parent) {
        this.activity = parent;
    }

    @SuppressLint("NewApi")
    public void onReceive(Context context, Intent intent) {
        // The text line reads elapsed / length / message, with both times passed through
        // formatDuration.
        StatusInfo info = VLCMonitor.getStatus();
        ((SeekBar) this.activity.findViewById(R.id.volume)).setProgress(info.volume);
        ((SeekBar) this.activity.findViewById(R.id.progress)).setProgress(info.position);
        ((TextView) this.activity.findViewById(R.id.progresstext)).setText(StreamValidator.formatDuration(info.elapsed) + " / " + StreamValidator.formatDuration(info.length) + " / " + info.message);
        // The position bar is shown only while playing or paused.
        if (info.isPlaying() || info.isPaused()) {
            this.activity.findViewById(R.id.position).setVisibility(View.VISIBLE);
            // Needs protocol version 2 or higher; the audio track button shows only with more than
            // one entry of type 2, so two entries show it and one hides it.
            if (StatusInfo.protocolVersion < 2 || info.getEntriesOfType(2).size() <= 1) {
                this.activity.findViewById(R.id.audio_track).setVisibility(View.GONE);
            } else {
                this.activity.findViewById(R.id.audio_track).setVisibility(View.VISIBLE);
            }
            // The subtitle button needs protocol version 2 or higher and at least one entry of
            // type 3.
            if (StatusInfo.protocolVersion < 2 || info.getEntriesOfType(3).size() <= 0) {
                this.activity.findViewById(R.id.subtitle_track).setVisibility(View.GONE);
            } else {
                this.activity.findViewById(R.id.subtitle_track).setVisibility(View.VISIBLE);
            }
        } else {
            this.activity.findViewById(R.id.position).setVisibility(View.GONE);
        }


        // pauseMenuItem can be null, so it is checked first; playing shows the pause icon, any
        // other state the play icon.
        if (this.activity.pauseMenuItem != null) {
			if (info.isPlaying()) {
				this.activity.pauseMenuItem.setIcon(R.drawable.ic_menu_pause); 
			} else {
				this.activity.pauseMenuItem.setIcon(R.drawable.ic_menu_play);
			}
		}
        if (info.justConnected) {
            this.activity.loadMediaLists();
        }
        // invalidateOptionsMenu exists only from Honeycomb on, hence the version check and the
        // NewApi lint suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (info.justConnected || info.justDisconnected) {
                this.activity.invalidateOptionsMenu();
            }
            // The menu is also rebuilt when the connected state no longer matches whether the
            // ab_pause item is visible.
            if (this.activity.optionsMenu != null && info.isConnected() != activity.optionsMenu.findItem(R.id.ab_pause).isVisible()) {
                this.activity.invalidateOptionsMenu();
            }
        }
    } //onReceive
}
