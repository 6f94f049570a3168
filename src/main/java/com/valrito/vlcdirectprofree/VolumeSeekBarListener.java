/*
 * Sets VLC's volume when the user lets go of the volume bar.
 */
package com.valrito.vlcdirectprofree;

import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final VLCDirect activity;

    VolumeSeekBarListener(VLCDirect parent) {
        this.activity = parent;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Dragging sends nothing; only the release sends the bar's progress as the volume, e.g.
     * releasing at 50 sends 50.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
		VlcCommands.setVolume(VLCDirect.vlcHost, VLCDirect.vlcPort, seekBar.getProgress());
    }
}
