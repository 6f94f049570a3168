/*
 * Accepting this dialog has the activity open its market page and then clears the activity's
 * interstitial ad reference.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class RateAcceptListener implements DialogInterface.OnClickListener{
	
	final VLCDirect activity;
	
	RateAcceptListener(VLCDirect activity) {
		this.activity = activity;
  }
	
  public void onClick(DialogInterface dialog, int id) {
  	activity.openMarket();
  	activity.interstitialAd = null;
  }

}
