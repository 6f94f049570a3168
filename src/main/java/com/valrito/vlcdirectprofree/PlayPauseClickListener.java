/*
 * Click handler for a play/pause control; it either hands the toggle to an activity or pauses and
 * plays a Player directly.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final Player player;
    /**
     * Exactly one of player and activity is non-null, depending on which constructor was used.
     */
    private final VLCDirect activity;

    PlayPauseClickListener(Player player) {
        this.player = player;
        this.activity = null;
    }

    PlayPauseClickListener(VLCDirect parent) {
        this.player = null;
        this.activity = parent;
    }

    @Override
    public void onClick(View view) {
        // With an activity the toggle is left to it; otherwise the shared PlayerController's
        // playing state decides between pause and play.
        if (this.activity != null) {
            this.activity.togglePlayPause();
        } else if (PlayerController.getInstance().isPlaying()) {
            this.player.pause();
        } else {
            this.player.play();
        }
    }
}
