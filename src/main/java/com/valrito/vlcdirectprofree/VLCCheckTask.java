package com.valrito.vlcdirectprofree;

import java.util.TimerTask;

/**
 * Runs every second while the HTTP server service is started. VLC only fetches from this
 * device while it plays or pauses, so once VLC is stopped or unreachable the service stops
 * itself, which also ends the server and releases its wake lock.
 */
class VLCCheckTask extends TimerTask {
	final HttpServerService service;

	VLCCheckTask(HttpServerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Timer tasks share one thread, so a poll that waits up to statusTimeout delays the next
		// check rather than overlapping it.
		StatusInfo status = VlcCommands.getPlayerStatus(VLCDirect.vlcHost, VLCDirect.vlcPort, VlcCommands.statusTimeout);
		if (!status.isConnected() || status.isIdle())
			this.service.stopSelf();
	}
}
