/*
 * A background service that keeps the player status fresh and shows it as an ongoing notification.
 * onCreate resets the shared static connection and status, then starts a MonitorThread.
 * onStartCommand takes the host, port and password from intent extras and handles the
 * notification's pause and stop actions. setConnection and updateStatus are synchronized on the
 * class, so a status fetch cannot interleave with a connection change. Other classes read the
 * cached status through getStatus without touching the network.
 */
package com.valrito.vlcdirectprofree;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class VLCMonitor extends Service {
	/**
	 * Static, one polling thread per service; onDestroy stops it and joins it.
	 */
	private static MonitorThread statusThread;
	private final IBinder binder = new VLCMonitorBinder(this);
	private NotificationManager notificationManager;
	
	// cached variables
	private static StatusInfo status = new StatusInfo(3, 0, 1, 0, 0, -1, "unknown");
	private static String host; 
	private static String port;
	public static String httpPassword;
	
	// configuration variables
	public static int updateInterval = 1000;
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

    @Override
	public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The statics outlive any one service instance. Without this reset, a restarted service
		// would keep the last host and status.
		status = new StatusInfo(3, 0, 1, 0, 0, -1, "unknown");
		host = null;
		port = null;
		VLCMonitor.httpPassword = "";
		
		statusThread = new MonitorThread(this);
		statusThread.start();
	}
	
	@Override
	public void onDestroy() {
		// join waits for the thread to finish before the service goes away; an interrupt only
		// prints the stack trace.
		statusThread.stopRunning();
		try {
			statusThread.join();
		} catch(InterruptedException e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null) {
			Bundle extras = intent.getExtras();
			
			if(extras != null) {
				// extract host and port from intent extras and save them for later use
				String host = extras.getString("host");
				String port = extras.getString("port");
				String httpPassword = extras.getString("http_password");
				
				// Host and port are taken only as a pair. If only one is present it is ignored,
				// and the previous connection stays.
				if(host != null && port != null) {
					VLCMonitor.setConnection(host, port, httpPassword);
				}
			}
			if(intent.getAction() != null) {
				if(intent.getAction().equals("com.valrito.vlcdirectprofree.ACTION_PAUSE")) {
					// Here host and port are the static fields, since the locals above exist only
					// inside the extras block. An intent carrying both extras and an action
					// therefore uses the connection it has just set.
					VlcCommands.pause(host, port);
				} else if(intent.getAction().equals("com.valrito.vlcdirectprofree.ACTION_STOP")) {
					VlcCommands.stop(host, port);
				}
			}
		}
		
		// START_STICKY asks the system to restart the service after it is killed, with a null
		// intent, which the check above handles.
		return START_STICKY;
	}
	
	public static StatusInfo getStatus() {
		return status;
	}
	
	final void showNotification(StatusInfo status) {
		String message = status.message;
		
		// A null or empty title becomes "", and a local media URL is shown as a generic label.
		if(message == null || message.equals("")) message = "";
		else if(StreamValidator.isLocalUrl(message)) message = "Android media file";
		
		Notification.Builder builder = new Notification.Builder(this);
		
		builder.setOngoing(true);
		builder.setSmallIcon(R.drawable.appicon);
		builder.setContentTitle(message);
		builder.setContentText(StreamValidator.formatDuration(status.elapsed) + " / " + StreamValidator.formatDuration(status.length));
		builder.setProgress(100, status.position, false);
		
		Intent actIntent = new Intent(this, VLCDirect.class);
		actIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent. CLEAR_TOP with SINGLE_TOP
		// brings back an existing main screen instead of stacking a new one.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, actIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		builder.setContentIntent(contentIntent);
		
		Notification.BigTextStyle big = new Notification.BigTextStyle();
		big.bigText(StreamValidator.formatDuration(status.elapsed) + " / " + StreamValidator.formatDuration(status.length)).setBigContentTitle(message);
		builder.setStyle(big);
		
		Intent pauseIntent = new Intent(this, VLCMonitor.class);
		pauseIntent.setAction("com.valrito.vlcdirectprofree.ACTION_PAUSE");
		PendingIntent pauseAction = PendingIntent.getService(this, 0, pauseIntent, 0);
		
		// Play and pause share one action because VLC's pause toggles. In any other state only
		// stop is offered.
		if(status.isPlaying()) builder.addAction(R.drawable.ic_menu_pause, "pause", pauseAction);
		else if(status.isPaused()) builder.addAction(R.drawable.ic_menu_play, "play", pauseAction);
		
		Intent stopIntent = new Intent(this, VLCMonitor.class);
		stopIntent.setAction("com.valrito.vlcdirectprofree.ACTION_STOP");
		PendingIntent stopAction = PendingIntent.getService(this, 0, stopIntent, 0);
		
		builder.addAction(R.drawable.ic_menu_stop, "stop", stopAction);
		builder.setPriority(Notification.PRIORITY_HIGH);
		
		Notification note = builder.build();
		
		// The fixed id 100 lets each update replace this notification and lets hideNotification
		// cancel exactly it.
		notificationManager.notify(100, note);
	}
	
	final void hideNotification() {
		notificationManager.cancel(100);
	}
	
	// shared methods
	public static synchronized void setConnection(String host, String port, String httpPassword) {
		VLCMonitor.host = host;
		VLCMonitor.port = port;
		VLCMonitor.httpPassword = httpPassword;
	}
	
	public static synchronized void updateStatus() {
		if(host == null || port == null) return;
		
		StatusInfo info = VlcCommands.fetchPlayerStatus(host, port, VlcCommands.statusTimeout);
		// The edge flags compare against the previous status. Going from disconnected to connected
		// sets justConnected, going from connected to disconnected sets justDisconnected, and a
		// steady state sets neither.
		if(info.isConnected() && (status == null || !status.isConnected())) {
			info.justConnected = true;
		} else if(!info.isConnected() && status != null && status.isConnected()) {
			info.justDisconnected = true;
		}
		
		status = info;
	}
	
	/**
	 * Checks the cached status up to five times, 400 ms apart, and returns true once it reports
	 * playing. It never fetches status itself, so it depends on another thread calling
	 * updateStatus in the meantime.
	 */
	public static boolean waitUntilReady() {
		int attempts = 0;
		while(!VLCMonitor.getStatus().isPlaying()) {
			if(attempts > 3) return false;
			try { Thread.sleep(400); } catch (InterruptedException e) { e.printStackTrace(); }
			attempts++;
		}
		return true;
	}
}
