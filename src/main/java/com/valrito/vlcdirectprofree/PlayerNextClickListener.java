package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * The player's next button: streams the next playlist item.
 */
class PlayerNextClickListener implements View.OnClickListener {
    final Player player;

    PlayerNextClickListener(Player player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        // Advancing is done by the shared PlayerController, not by the player itself.
        PlayerController.getInstance().next();
    }
}
