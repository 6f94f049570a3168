/*
 * Copies the media player's buffering percentage onto the secondary progress track of the progress
 * SeekBar.
 */
package com.valrito.vlcdirectprofree;

import android.media.MediaPlayer;
import android.widget.SeekBar;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    final VLCDirect activity;

    BufferingUpdateListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        SeekBar progress = (SeekBar) activity.findViewById(R.id.progress);
        // The percent is passed through unscaled, so it fills the bar only in proportion to a
        // maximum of 100.
        progress.setSecondaryProgress(percent);
    }
}
