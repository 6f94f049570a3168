/*
 * Declining this dialog does nothing itself and only has the activity show its next dialog.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class RateDeclineListener implements DialogInterface.OnClickListener{
	
	final VLCDirect activity;
	
	RateDeclineListener(VLCDirect activity) {
		this.activity = activity;
  }
	
  public void onClick(DialogInterface dialog, int id) {
    activity.showNextDialog();
  }

}
