/*
 * Click handler that starts the UnlockerGenCode activity from UnlockerMain, with an onClick
 * identical to OpenGenCodeListener's.
 */
package com.valrito.vlcdirectprofree;

import android.content.Intent;
import android.view.View;

class OpenGenCodeAltListener implements View.OnClickListener
{
	UnlockerMain main;
	
	OpenGenCodeAltListener(UnlockerMain main)
	{
		this.main=main;
	}
	
	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent(main.getBaseContext(),UnlockerGenCode.class);
        main.startActivity(intent);
	}
}
