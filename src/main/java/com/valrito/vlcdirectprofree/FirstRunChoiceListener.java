/*
 * First-run dialog handler that queues the computer-setup dialog when the device reports a local
 * IP and no host is configured yet, then shows an interstitial or the next dialog.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class FirstRunChoiceListener implements DialogInterface.OnClickListener {
    final VLCDirect activity;

    FirstRunChoiceListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String ip = StreamValidator.getLocalIp();
        // A non-empty IP and an empty vlcHost are both required; otherwise nothing is queued.
        if (ip != null && !ip.equals("") && VLCDirect.vlcHost.equals(""))
            activity.dialogQueue.add(VLCDirect.DIALOG_COMPUTERSETUP);
        if (!activity.showInterstitialIfReady()){
            activity.showNextDialog();
        }
    }
}
