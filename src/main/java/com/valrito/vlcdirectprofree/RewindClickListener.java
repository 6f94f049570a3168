package com.valrito.vlcdirectprofree;

import android.view.View;

class RewindClickListener implements View.OnClickListener {
    final Player player;

    RewindClickListener(Player player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        boolean isReady = PlayerController.getInstance().isReady();
        this.player.resetState();
        VlcCommands.seekToPosition(VLCDirect.vlcHost, VLCDirect.vlcPort, "-60s");
        if (isReady) {
            PlayerController.getInstance().retry();
        }
    }
}
