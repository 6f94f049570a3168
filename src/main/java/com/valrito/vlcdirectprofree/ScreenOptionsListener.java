package com.valrito.vlcdirectprofree;

import android.content.Context;
import android.content.DialogInterface;

final class ScreenOptionsListener implements DialogInterface.OnClickListener {
	final String host; 
	final String port; 
	final Context context;
	
	ScreenOptionsListener(String host, String port, Context context) {
		this.host = host;
		this.port = port;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Indices follow VlcCommands.aspectRatioLabels: each entry sends what its label says
		// ("FULL SCREEN" toggles fullscreen, the others set that ratio), and any other index is
		// ignored.
		switch (which) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			// fullscreen or aspect ratio
			PlaybackActions.setAspect(context, VlcCommands.aspectRatioLabels[which]);
			break;
		default:
			break;
		}
	}
}
