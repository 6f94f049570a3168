/*
 * Bound service that, on creation, takes a screen wake lock, starts or reuses the HttpServerThread
 * and schedules a VLCCheckTask every second; destruction reverses these steps. stopServer depends
 * on startServer having run, since it uses the timer, thread and wake lock that startServer sets.
 */
package com.valrito.vlcdirectprofree;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import java.util.Timer;

public class HttpServerService extends Service {

	private final IBinder binder = new ServiceBinder(this);

	Timer pollTimer;
	PowerManager.WakeLock wakeLock;
	HttpServerThread serverThread;
	
	
	private NotificationManager notificationManager;

	
	private void initService() {
    }
	
	
    public void startServer() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    	wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VLCDirect Tag");
        wakeLock.acquire();

		// Reuses an already running server thread instead of starting a second one.
		if (HttpServerThread.runningThread != null) {
			serverThread = HttpServerThread.runningThread;
		} else {
	        serverThread = new HttpServerThread();
	        serverThread.start();
		}

        pollTimer = new Timer();

        // The first check runs after 1000 ms, then every 1000 ms until the timer is cancelled in
        // stopServer.
        pollTimer.schedule(new VLCCheckTask(this), 1000, 1000);
    }


    public void stopServer() {
        pollTimer.cancel();

		serverThread.running = false;
        // Send a bogus request to wake up the server so it can shutdown.
        StreamValidator.fetchResponse("http://127.0.0.1:4444/", 1000);

        // Blocks the caller, here onDestroy, polling every 400 ms until the server thread has
        // finished; only then is the wake lock released.
        while (serverThread.getState() != Thread.State.TERMINATED) {
        	try {
        		Thread.sleep(400);
        	} catch (InterruptedException e) {
        		e.printStackTrace();
        	}
        }


        wakeLock.release();
    }

    
	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	
	@Override
	public void onCreate() {
		this.notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Log.d("VLCDIRECT", "onCreate de HTTP Server Service");
		
		startServer();

		initService();
	}

	
	@Override
	public void onDestroy() {
		Log.d("VLCDIRECT", "onDestroy de HTTP Server Service");

		stopServer();
	}


	@Override
	public int onStartCommand(Intent source, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if its process is killed while
		// started.
		return START_STICKY;
	}

	
}
