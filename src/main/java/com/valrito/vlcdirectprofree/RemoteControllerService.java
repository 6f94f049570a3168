/*
 * Keeps a VLC host and port received through start intents and turns pause and stop actions into
 * VlcCommands calls against that target. Each start command first merges any host or port extras
 * into the stored fields, so a later action intent can leave them out and reuse the last values.
 * Binding returns a binder built around this service instance.
 */
package com.valrito.vlcdirectprofree;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * simple class implementing a bound/started service for binding RemoteControllerService
 * capability
 *
 */
public class RemoteControllerService extends Service {
    private String host = "";
    private String port = "";
    private NotificationManager notificationManager;
    /**
     * Created once per service instance, so every bind gets the same binder object.
     */
    private final IBinder binder = new RemoteControllerBinder(this);

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onCreate()
    {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy()
    {
        // Passing true also removes the foreground notification when the service goes away.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null)
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                String value;
                // A key missing from the extras keeps the previous value, which starts out as an
                // empty string.
                if ((value = extras.getString("host")) != null)
                    host = value;
                if ((value = extras.getString("port")) != null)
                    port = value;
            }
            // The action is handled after the extras are merged, so an intent carrying both a new
            // host and an action sends the command to the new host.
            if (intent.getAction() != null)
            {
                if (intent.getAction().equals("com.valrito.vlcdirectprofree.ACTION_PAUSE"))
                {
                    VlcCommands.pause(host, port);
                }
                else if (intent.getAction().equals("com.valrito.vlcdirectprofree.ACTION_STOP"))
                {
                    VlcCommands.stop(host, port);
                }
            }
        }
        // START_STICKY asks the system to restart the service after it is killed; such a restart
        // can deliver a null intent, which the check above skips.
        return START_STICKY;
    }
}
