/*
 * Click handler that passes the click straight to UnlockerMain.openRemoveAdsUrl and keeps no state
 * beyond the activity reference.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class MainButtonListener implements View.OnClickListener
{
	UnlockerMain main;
	
	MainButtonListener(UnlockerMain main)
	{
		this.main=main;
	}
	
	@Override
	public void onClick(View v) 
	{		
		main.openRemoveAdsUrl();
	}
	
}
