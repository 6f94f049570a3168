/*
 * When playback completes, releases the MediaPlayer and clears the activity's reference so the
 * field no longer points at a released player.
 */
package com.valrito.vlcdirectprofree;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VLCDirect activity;

    PlaybackCompletionListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        player.release();
        activity.mediaPlayer = null;
    }
}
