/*
 * Dialog button handler that queues the DIALOG_RUNSCRIPT step and then asks the activity to show
 * the next queued dialog, with no interstitial tried first.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class AddWizardOptionFinalListener implements DialogInterface.OnClickListener {
    final VLCDirect activity;

    AddWizardOptionFinalListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialogQueue.add(VLCDirect.DIALOG_RUNSCRIPT);
        activity.showNextDialog();
    }
}
