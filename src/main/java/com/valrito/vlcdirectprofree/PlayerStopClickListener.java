/*
 * Pressing stop shows the play icon on the player's pause button and then stops playback through
 * the shared PlayerController.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class PlayerStopClickListener implements View.OnClickListener {
    final Player player;

    PlayerStopClickListener(Player player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        this.player.pauseButton.setImageResource(R.drawable.ic_play);
        PlayerController.getInstance().stopPlayback();
    }
}
