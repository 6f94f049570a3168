/*
 * Probes one host and port for a VLC status reply with a 300 timeout, keeping the result for
 * ScanTask. It updates ScanTask's active counter around the probe and sets ScanTask's shared found
 * flag on success.
 */
package com.valrito.vlcdirectprofree;

class HostProbeThread extends Thread {
	final ScanTask scanner;
	String foundHost = "";
	String port = "";
	String host;
	StatusInfo result;

	public HostProbeThread(ScanTask newScanner, String newHost, String newPort) {
		super();
		scanner = newScanner;
		host = newHost;
		port = newPort;
	}

	@Override
	public void run() {
		ScanTask.increment();
		result = VlcCommands.getPlayerStatus(host, port, 300);
		if (result.isConnected()) {
			// foundHost starts empty, so on the first successful connection it records the probed
			// host.
			if (this.foundHost == null || this.foundHost.equals(""))
				this.foundHost = host;
			ScanTask.found = true;
		}
		ScanTask.decrement();
	}
}
