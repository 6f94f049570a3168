/*
 * Background loop of the VLCMonitor service. Each pass it refreshes the status, broadcasts a
 * status update locally and shows the notification while playing or paused. Otherwise it hides the
 * notification and stops the service once it is disconnected, no VLCDirect instance exists and the
 * service is not needed. Then it sleeps for updateInterval.
 */
package com.valrito.vlcdirectprofree;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class MonitorThread extends Thread {
	/**
	 * Volatile so that a stopRunning call from another thread is seen here; the loop ends only
	 * after the current pass and its sleep finish.
	 */
	volatile boolean running = true;
	VLCMonitor monitor;

	public MonitorThread(VLCMonitor monitor) {
		super();
		this.monitor = monitor;
	}

	public void stopRunning() {
		this.running = false;
	}
	@Override
	public void run() {
		while(running){
			VLCMonitor.updateStatus();
			Intent intent = new Intent();
			intent.setAction("com.valrito.vlcdirectprofree.ACTION_STATUS_UPDATE");
			LocalBroadcastManager.getInstance(this.monitor).sendBroadcast(intent);
			StatusInfo status = VLCMonitor.getStatus();
			if (status.isPlaying() || status.isPaused()) {
				this.monitor.showNotification(status);
			} else {
				this.monitor.hideNotification();
				if (status.isConnected() == false && VLCDirect.instance == null && !ServiceUtils.isServiceNeeded(this.monitor)) {
					this.monitor.stopSelf();
				}
			}
			try {
				Thread.sleep(VLCMonitor.updateInterval);
			} catch (InterruptedException e) {
				// An interrupt only cuts the sleep short; the loop keeps going until running is
				// cleared.
				e.printStackTrace();
			}
		}
		
	}
}
