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

            URLConnection c = url.openConnection();
            c.setConnectTimeout(500);
            c.setReadTimeout(500);
            InputStream in = c.getInputStream();

            if (in != null) {
                BufferedReader r = new BufferedReader(new InputStreamReader(in));
                StringBuilder total = new StringBuilder();
                String line;
                try {
                    while ((line = r.readLine()) != null) {
                        total.append(line);
                    }
                    String res = total.toString();
                    r.close();
                    int rIndB = 7;
                    int start = res.indexOf("##!B!##");
                    int end = res.indexOf("##!E!##");
                    if (start >= 0 && end >= 0){
                        String[] lr = res.substring(start + rIndB, end).split("\\|");
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                        SharedPreferences.Editor ed = prefs.edit();
                        if (lr.length >= 1)
                            ed.putString("WHATSNEW", lr[0]);

                        if (lr.length >= 2)
                            ed.putString("CONNECTING_URL", lr[1]);

                        if (lr.length >= 3)
                            ed.putString("RUNVLC_URL", lr[2]);

                        if (lr.length >= 4)
                            ed.putString("DOWNLOADSCRIPT_URL_CODE", lr[3]);

                        if (lr.length >= 5)
                            ed.putString("TROUBLESHOOTING_URL", lr[4]);

                        if (lr.length >= 6)
                            ed.putString("REMOVEADS_URL_CODE", lr[5]);

                        ed.commit();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    r.close();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        activity.stringCache.put("WHATSNEW", prefs.getString("WHATSNEW", "http://changelog.example/2014/03/version-changelog.html#current"));
        activity.stringCache.put("CONNECTING_URL", prefs.getString("CONNECTING_URL", "http://connect.example/2014/03/connecting-to-desktop-vlc.html#user_comments"));
        activity.stringCache.put("RUNVLC_URL", prefs.getString("RUNVLC_URL", "http://connect.example/2014/03/connecting-to-desktop-vlc.html#user_comments"));
        activity.stringCache.put("DOWNLOADSCRIPT_URL_CODE", prefs.getString("DOWNLOADSCRIPT_URL_CODE", "http://script.example/2014/03/setup-script-windows-only.html#download"));
        activity.stringCache.put("TROUBLESHOOTING_URL", prefs.getString("TROUBLESHOOTING_URL", "http://blog.example/2012/01/troubleshooting.html"));
        activity.stringCache.put("REMOVEADS_URL_CODE", prefs.getString("REMOVEADS_URL_CODE", "http://connect.example/2014/03/connecting-to-desktop-vlc.html#user_comments"));

    }
}
