/*
 * Seek bar listener that turns user drags into player seeks and can show the player's controller.
 */
package com.valrito.vlcdirectprofree;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final Player player;

    SeekBarChangeListener(Player player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // seeking is true while a drag is in progress, so intermediate positions are skipped and
        // only the final one is sent.
        if (fromUser && !this.player.seeking) {
            this.player.seekTo(progress);
        }
        // The controller pops up on user changes, even in the middle of a drag, unless
        // VLCDirect.avoidPlayerControlPopup is set.
        if (fromUser && !VLCDirect.avoidPlayerControlPopup) {
            this.player.showController();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.player.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.player.seeking = false;
        // Clearing seeking first lets this replayed callback send the drag's final position as a
        // single seek.
        onProgressChanged(seekBar, seekBar.getProgress(), true);
    }
}
