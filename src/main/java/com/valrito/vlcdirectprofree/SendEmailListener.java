/*
 * Lets the user email the script download link by building a plain-text ACTION_SEND message with a
 * fixed subject and body and offering it through the system chooser.
 */
package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;
import android.content.Intent;

class SendEmailListener implements DialogInterface.OnClickListener {
    final VLCDirect activity;

    SendEmailListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity's interstitialAd is cleared before the chooser opens.
        activity.interstitialAd = null;
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "VLC Direct Script Download");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hello VLC Direct User!," +
                "\n\nTo download the configuration script just go to the following link and follow the instructions:" +
                "\n\nhttp://short.example/script" +
                "\n\nVLC Direct Team.");
        // createChooser always shows the app picker, even when a default email app is set.
        activity.startActivity(Intent.createChooser(emailIntent, "Choice App to send email:"));
    }
}
