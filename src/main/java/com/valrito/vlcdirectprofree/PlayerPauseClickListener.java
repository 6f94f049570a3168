package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * Pause button handler: swaps the icon to play first, then asks the shared PlayerController to
 * pause playback.
 */
class PlayerPauseClickListener implements View.OnClickListener {
    final Player player;

    PlayerPauseClickListener(Player player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        this.player.pauseButton.setImageResource(R.drawable.ic_play);
        PlayerController.getInstance().pausePlayback();
    }
}
