/*
 * Clears the static MediaCursorAdapter selection, then calls setAudioMode again with the current
 * audioMode so that mode is set anew without it.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class ClearFilterClickListener implements View.OnClickListener
{
    VLCDirect direct;

    ClearFilterClickListener(VLCDirect direct)
    {
    	this.direct=direct;
    }

    @Override
    public void onClick(View view)
    {
        MediaCursorAdapter.setSelection(null);
        direct.setAudioMode(direct.audioMode);
    }
}
