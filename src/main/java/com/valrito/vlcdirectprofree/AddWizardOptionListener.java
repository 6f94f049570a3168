/*
 * Dialog button handler that queues the DIALOG_SCRIPT step and then tries to show an interstitial
 * ad.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class AddWizardOptionListener implements DialogInterface.OnClickListener {
    final VLCDirect activity;

    AddWizardOptionListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialogQueue.add(VLCDirect.DIALOG_SCRIPT);
        // The next dialog is shown directly only when showInterstitialIfReady returns false.
        if (!activity.showInterstitialIfReady()){
            activity.showNextDialog();
        }
    }
}
