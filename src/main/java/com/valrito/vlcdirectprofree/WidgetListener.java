/*
 * Receives widget button broadcasts and maps each action to a playback command; the connect action
 * opens the preferences screen in scan mode instead. Commands go through PlaybackActions, so they
 * use the saved host and port, not the monitor's.
 */
package com.valrito.vlcdirectprofree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class WidgetListener extends BroadcastReceiver {
	/**
	 * Static so the cycle position survives between broadcasts for as long as the process lives.
	 * Starting at -1 makes the first press pick index 0.
	 */
	static int aspectIndex = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		// With no activity in this process the requests take the monitor's password, so the saved
		// one is put there.
		VLCMonitor.httpPassword = PreferenceManager.getDefaultSharedPreferences(context).getString("VLCHTTPPassword", "vlcdirect");
		if (intent.getAction().equals("connect")) {
			Intent scanIntent = new Intent(context, Preferences.class);
			scanIntent.putExtra("scan", true);
			scanIntent.putExtra("ask_to_enable_web_interface", true);
			// NEW_TASK is required because a receiver's context is not an activity.
			scanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(scanIntent);
		} else if (intent.getAction().equals("pause")) {
			PlaybackActions.pausePlayback(context);
		} else if (intent.getAction().equals("previous")) {
			PlaybackActions.playPrevious(context);
		} else if (intent.getAction().equals("next")) {
			PlaybackActions.playNext(context);
		} else if (intent.getAction().equals("stop")) {
			PlaybackActions.stopPlayback(context);
		} else if (intent.getAction().equals("aspect")) {			
			// Cycles through the labels one step per press, wrapping from the last index back to
			// 0.
			aspectIndex++;
			if (aspectIndex >= VlcCommands.aspectRatioLabels.length) {
				aspectIndex = 0;
			}
			PlaybackActions.setAspect(context, VlcCommands.aspectRatioLabels[aspectIndex]);
			Toast.makeText(context, "Aspect: " + VlcCommands.aspectRatioLabels[aspectIndex], Toast.LENGTH_SHORT).show();
		}

	}
}
