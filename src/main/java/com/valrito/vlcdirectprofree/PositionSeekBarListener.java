/*
 * Seeks VLC when the user lets go of the position bar.
 */
package com.valrito.vlcdirectprofree;

import android.widget.SeekBar;

class PositionSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final VLCDirect activity;

    PositionSeekBarListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Dragging sends nothing; only the release passes the bar's progress to seekToPercent
     * unchanged, e.g. releasing at 40 sends 40.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
		VlcCommands.seekToPercent(VLCDirect.vlcHost, VLCDirect.vlcPort, seekBar.getProgress());
    }
}
