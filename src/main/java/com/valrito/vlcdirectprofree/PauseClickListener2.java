package com.valrito.vlcdirectprofree;

import android.view.View;

class PauseClickListener2 implements View.OnClickListener {
    final Player player;

    PauseClickListener2(Player player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        this.player.pauseButton.setImageResource(R.drawable.ic_play);
        PlayerController.getInstance().pausePlayback();
    }
}
