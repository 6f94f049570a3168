package com.valrito.vlcdirectprofree;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final Player player;

    PlayPauseClickListener(Player player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        if (PlayerController.getInstance().isReady()) {
            this.player.pause();
        } else {
            this.player.play();
        }
    }
}
