/*
 * On each broadcast, copies the monitor's latest volume and position into the control screen's two
 * bars. It reads the shared cached status, not the intent's extras.
 */
package com.valrito.vlcdirectprofree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProgressReceiver extends BroadcastReceiver {
	final DVDControl control;
	
	ProgressReceiver(DVDControl control) {
		this.control = control;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// update view with new status info
		StatusInfo status = VLCMonitor.getStatus();

		control.volumeBar.setProgress(status.volume);
		control.positionBar.setProgress(status.position);
	}
}
