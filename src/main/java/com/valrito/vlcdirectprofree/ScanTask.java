/*
 * Searches every local IPv4 /24 network for VLC instances in the background. For each address a
 * HostProbeThread probes port 8080, plus the configured port when that differs, with at most about
 * 50 probes running at once. Probes are joined in start order, and the servers that answered are
 * handed to Preferences.onServersFound on the UI thread. The progress dialog passed to execute
 * gets one step per address and one per joined probe, so one interface with the default port takes
 * 510 steps.
 */
package com.valrito.vlcdirectprofree;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ScanTask extends AsyncTask {
	/**
	 * A weak reference, so the scan does not keep the Preferences screen alive; if the screen is
	 * gone, the scan returns an empty list and no result is delivered.
	 */
	WeakReference contextRef;
	/**
	 * Shared by all probes of all scans and changed only through the synchronized static methods
	 * below.
	 */
	static int activeCount = 0;
	ProgressDialog progress;
	/**
	 * Reset at the start of each scan and set by any probe that connects.
	 */
	static boolean found = false;

	public ScanTask(Preferences context) {
		super();
	  this.contextRef = new WeakReference(context);
  }
	
  public static synchronized void increment() {
		activeCount++;
	}

	public static synchronized void decrement() {
		activeCount--;
	}

	public static synchronized int getActiveCount() {
		return activeCount;
	}
	
	protected ChoiceLists scanNetwork(ProgressDialog... params) {
		ScanTask.found = false;
		Preferences context = (Preferences) this.contextRef.get();
		ChoiceLists servers = new ChoiceLists();
		// The dialog must be the first execute argument; showResult and updateProgress use it
		// later.
		progress = params[0];
		if (context == null)
			return servers;
		String defaultPort = "8080";
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String configuredPort = settings.getString("VLCPort", defaultPort);
		List<String> ips = StreamValidator.getLocalIpAddresses();
		for (int x = 0; x < ips.size(); x++) {
			String base = ips.get(x);
			if (base == null)
				continue;
			Queue<HostProbeThread> queue = new LinkedList<HostProbeThread>();
			String[] ipMembers = base.split("\\.");
			// Anything that is not a dotted quad, such as an IPv6 address, is skipped.
			if (ipMembers.length != 4) {
				continue;
			}
			// For a.b.c.d the probes go to a.b.c.1 through a.b.c.255.
			for (int y = 1; y <= 255; y++) {
				String testIp = ipMembers[0] + "." + ipMembers[1] + "." + ipMembers[2] + "." + String.valueOf(y);

				// Limit the number of concurrent probe threads
				while (getActiveCount() > 50) {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				HostProbeThread probeThread = new HostProbeThread(this, testIp, defaultPort);
				queue.add(probeThread);
				probeThread.start();
				if (configuredPort.equals(defaultPort) == false) {
					while (getActiveCount() > 50) {
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					HostProbeThread configuredPortProbe = new HostProbeThread(this, testIp, configuredPort);
					queue.add(configuredPortProbe);
					configuredPortProbe.start();
				}
				this.publishProgress(new Integer[]{1});
			}
			// Joining in start order lists results by address, with the default port before the
			// configured one; the five ChoiceLists lists stay parallel by index.
			while (queue.isEmpty() == false) {
				try {
					HostProbeThread probeThread = queue.poll();
					probeThread.join();
					// Servers asking for a password, or rejecting the stored one, are listed too
					// so the user can still choose them.
					if (probeThread.result.isConnected() || probeThread.result.passwordRequired || probeThread.result.wrongPassword) {
						servers.hosts.add(probeThread.host);
						servers.ports.add(probeThread.port);
						servers.labels.add(probeThread.foundHost);
						servers.passwordRequired.add(probeThread.result.passwordRequired);
						servers.wrongPassword.add(probeThread.result.wrongPassword);
					}
					this.publishProgress(new Integer[]{1});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return servers;
	}

	protected void showResult(ChoiceLists networkServers) {
		Preferences context = (Preferences) this.contextRef.get();
		// The dialog is dismissed even when the screen is gone.
		if (this.progress.isShowing())
			this.progress.cancel();
		if (context == null)
			return;
		context.onServersFound(networkServers);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return this.scanNetwork((ProgressDialog)params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.showResult((ChoiceLists)result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		this.updateProgress((Integer[])values);		
	}

	protected void updateProgress(Integer... params) {
		// Each publish adds one step, whatever value was passed.
		this.progress.incrementProgressBy(1);
	}
}
