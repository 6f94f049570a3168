/*
 * Click handler that starts the UnlockerConnect activity, building the intent from UnlockerMain's
 * base context.
 */
package com.valrito.vlcdirectprofree;

import android.content.Intent;
import android.view.View;

class OpenConnectListener implements View.OnClickListener
{
	UnlockerMain main;
	
	OpenConnectListener(UnlockerMain main)
	{
		this.main=main;
	}
	
	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent(main.getBaseContext(),UnlockerConnect.class);
        main.startActivity(intent);
	}
}
