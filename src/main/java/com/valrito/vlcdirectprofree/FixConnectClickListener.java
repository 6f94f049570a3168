/*
 * Click handler that sends the user to the web preferences by calling
 * VLCDirect.openPreferencesForWeb with true.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class FixConnectClickListener implements View.OnClickListener{
	
	final VLCDirect activity;
	
	FixConnectClickListener(VLCDirect activity) {
		this.activity = activity;
  }

  public void onClick(View v) {
    activity.openPreferencesForWeb(true);
  }

}
