package com.valrito.vlcdirectprofree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Widget provider class for controlling the VlcDirect widget.
 *
 */
public class VLCDirectWidgetProvider extends AppWidgetProvider
{
    /**
     * The id argument is not used. Every PendingIntent has request code 0, so only the action
     * keeps them distinct, and FLAG_UPDATE_CURRENT reuses any PendingIntent that has the same
     * action.
     */
    public PendingIntent createActionIntent(Context context, Class receiverClass, String action, int id)
    {
        Intent activityIntent = new Intent(context.getApplicationContext(), receiverClass);
        activityIntent.putExtra("com.valrito.vlcdirectprofree.Action", action);
        // Setting the action as well as the extra makes each button's intent distinct when
        // PendingIntents are compared.
        activityIntent.setAction(action);

        // Uses getBroadcast, so the class passed in must be a broadcast receiver.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        int N = appWidgetIds.length;

        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int i = 0; i < N; i++)
        {
            int appWidgetId = appWidgetIds[i];

            // Get the layout for the App Widget and attach an on-click listener
            // to the buttons
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_small);

            views.setOnClickPendingIntent(R.id.connect, createActionIntent(context, WidgetListener.class, "connect", R.id.connect));
            // The previous button passes R.id.connect as its id, which has no effect because the
            // id is ignored.
            views.setOnClickPendingIntent(R.id.previous, createActionIntent(context, WidgetListener.class, "previous", R.id.connect));
            views.setOnClickPendingIntent(R.id.pause, createActionIntent(context, WidgetListener.class, "pause", R.id.pause));
            views.setOnClickPendingIntent(R.id.stop, createActionIntent(context, WidgetListener.class, "stop", R.id.stop));
            views.setOnClickPendingIntent(R.id.next, createActionIntent(context, WidgetListener.class, "next", R.id.next));
            views.setOnClickPendingIntent(R.id.aspect, createActionIntent(context, WidgetListener.class, "aspect", R.id.aspect));

            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
