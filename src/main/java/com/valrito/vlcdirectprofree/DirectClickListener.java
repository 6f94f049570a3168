package com.valrito.vlcdirectprofree;

import android.view.View;

class DirectClickListener implements View.OnClickListener
{
    VLCDirect direct;

    DirectClickListener(VLCDirect direct)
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
