package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * The player's previous button: streams the previous playlist item.
 */
class PlayerPreviousClickListener implements View.OnClickListener {
    final Player player;

    /**
     * Which item counts as previous is decided by the shared controller, not here.
     */
    PlayerPreviousClickListener(Player player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        PlayerController.getInstance().previous();
    }
}
