/*
 * Downloads a page of remote settings, takes a pipe-separated list from between a begin marker and
 * an end marker, and saves each entry in default shared preferences under a fixed key. Afterwards,
 * whether or not the download worked, it copies all six keys from preferences into
 * activity.stringCache, using a built-in default for any key that was never saved. The values
 * therefore come from the latest successful fetch, or from the defaults if no fetch has succeeded.
 * The network reads block, which Android rejects on the main thread.
 */
package com.valrito.vlcdirectprofree;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class ConfigFetchRunnable implements Runnable {
    final VLCDirect activity;

    ConfigFetchRunnable(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            URL url = new URL("http://blog.example/p/links.html");

            URLConnection connection = url.openConnection();
            // Both timeouts are 500 ms, so a slow or unreachable server fails quickly into an
            // IOException handler, and the stored or default values are used.
            connection.setConnectTimeout(500);
            connection.setReadTimeout(500);
            InputStream in = connection.getInputStream();

            if (in != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder total = new StringBuilder();
                String line;
                try {
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line breaks, so the lines are joined with no separator
                        // and both markers are searched in one flat string.
                        total.append(line);
                    }
                    String res = total.toString();
                    reader.close();
                    // Seven is the length of the begin marker, so the substring starts just after
                    // it.
                    int beginMarkerLength = 7;
                    int start = res.indexOf("##!B!##");
                    int end = res.indexOf("##!E!##");
                    if (start >= 0 && end >= 0){
                        // Example: the text ##!B!##a|b|c##!E!## gives the values a, b and c, which
                        // are saved as WHATSNEW, CONNECTING_URL and RUNVLC_URL, and the other
                        // three keys keep their earlier values. split drops trailing empty parts,
                        // so a|b|| yields only two values.
                        String[] values = res.substring(start + beginMarkerLength, end).split("\\|");
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                        SharedPreferences.Editor ed = prefs.edit();
                        if (values.length >= 1)
                            ed.putString("WHATSNEW", values[0]);

                        if (values.length >= 2)
                            ed.putString("CONNECTING_URL", values[1]);

                        if (values.length >= 3)
                            ed.putString("RUNVLC_URL", values[2]);

                        if (values.length >= 4)
                            ed.putString("DOWNLOADSCRIPT_URL_CODE", values[3]);

                        if (values.length >= 5)
                            ed.putString("TROUBLESHOOTING_URL", values[4]);

                        if (values.length >= 6)
                            ed.putString("REMOVEADS_URL_CODE", values[5]);

                        ed.commit();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    reader.close();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This block runs after every outcome of the fetch, including failures.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        activity.stringCache.put("WHATSNEW", prefs.getString("WHATSNEW", "http://changelog.example/2014/03/version-changelog.html#current"));
        activity.stringCache.put("CONNECTING_URL", prefs.getString("CONNECTING_URL", "http://connect.example/2014/03/connecting-to-desktop-vlc.html#user_comments"));
        activity.stringCache.put("RUNVLC_URL", prefs.getString("RUNVLC_URL", "http://connect.example/2014/03/connecting-to-desktop-vlc.html#user_comments"));
        activity.stringCache.put("DOWNLOADSCRIPT_URL_CODE", prefs.getString("DOWNLOADSCRIPT_URL_CODE", "http://script.example/2014/03/setup-script-windows-only.html#download"));
        activity.stringCache.put("TROUBLESHOOTING_URL", prefs.getString("TROUBLESHOOTING_URL", "http://blog.example/2012/01/troubleshooting.html"));
        activity.stringCache.put("REMOVEADS_URL_CODE", prefs.getString("REMOVEADS_URL_CODE", "http://connect.example/2014/03/connecting-to-desktop-vlc.html#user_comments"));

    }
}
