/*
 * Click handler that seeks the remote host back sixty seconds and resumes playback if it was
 * playing before.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class RewindClickListener implements View.OnClickListener {
    final Player player;

    RewindClickListener(Player player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        // The playing state is read before resetState, so the retry decision uses the state from
        // before the reset.
        boolean wasPlaying = PlayerController.getInstance().isPlaying();
        this.player.resetState();
        VlcCommands.seekToPosition(VLCDirect.vlcHost, VLCDirect.vlcPort, "-60s");
        if (wasPlaying) {
            PlayerController.getInstance().retry();
        }
    }
}
