/*
 * Starts playback as soon as the MediaPlayer is prepared. When isFeatureEnabled is false, it also
 * schedules DelayedStartTask, which stops streaming after VLCDirect.timeoutMs.
 */
package com.valrito.vlcdirectprofree;

import android.media.MediaPlayer;
import android.os.Handler;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VLCDirect activity;

    PreparedListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        // Called when media is ready to play
        mediaplayer.start();
        if (!VLCDirect.isFeatureEnabled()) {
            // new Handler() binds to the looper of the thread that calls onPrepared.
            new Handler().postDelayed(new DelayedStartTask(this), VLCDirect.timeoutMs);
        }
    }
}
