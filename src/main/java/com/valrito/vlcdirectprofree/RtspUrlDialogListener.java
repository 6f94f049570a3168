/*
 * Handles the confirm button of the URL entry dialog: it calls stopPlayer, stores the URL under
 * LastRTSPURL, and then either hands the URL to an installed app or sends it to the remote player,
 * depending on activity.target.
 */
package com.valrito.vlcdirectprofree;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

class RtspUrlDialogListener implements DialogInterface.OnClickListener {
    final VLCDirect activity;
    final EditText urlField;

    RtspUrlDialogListener(VLCDirect activity, EditText urlField) {
        this.activity = activity;
        this.urlField = urlField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String urlString = urlField.getText().toString();
        // An empty field does nothing; on VLC it would be sent as file:///, the whole disk.
        if (urlString.equals(""))
            return;

        activity.stopPlayer();

        // Save it in preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("LastRTSPURL", urlString);
        ed.commit();

        // TARGET_DEVICE opens the URL with an ACTION_VIEW intent; if no app can handle it, the
        // user only gets a toast.
        if (activity.target == VLCDirect.TARGET_DEVICE) {
            //external app
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            try {
                activity.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                Toast.makeText(activity, "Android could not find an app to handle the URL", Toast.LENGTH_LONG).show();
            }
        }
        else //remote vlc
        {
            // The URL fills both string fields of the item, with -1 for the numeric ones.
            MediaItem newItem = new MediaItem(
                    -1,
                    urlString,
                    urlString,
                    true,
                    -1,
                    "");

            // If checkConnection fails, nothing is queued or sent, although the URL is already
            // saved and stopPlayer has already run.
            boolean conn = activity.checkConnection();
            if (conn) {

                PlaybackState.getInstance().add(newItem);
                // The new item is appended and made current by index: with two items already
                // queued it lands at index 2.
                PlaybackState.getInstance().setCurrent(PlaybackState.getInstance().size() - 1);
                VlcCommands.playMediaWithSubtitle(VLCDirect.vlcHost, VLCDirect.vlcPort, newItem.path, newItem.subtitle, newItem.path);
                PlaybackState.getInstance().refresh();
            }
        }
    }
}
