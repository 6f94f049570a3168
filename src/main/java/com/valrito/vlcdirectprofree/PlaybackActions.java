/*
 * Static playback commands for callers that have only a Context, such as the widget receiver and
 * the screen-options dialog. Each one reads the saved host and port from the default preferences
 * and sends nothing when either is empty, so these calls do nothing until a host is set.
 */
package com.valrito.vlcdirectprofree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PlaybackActions {
	public static void pausePlayback(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// An unset host reads as "" and blocks the call; an unset port falls back to 8080.
		String host = prefs.getString("VLCHost", "");
		String port = prefs.getString("VLCPort", "8080");
		if (!host.equals("") && !port.equals(""))
			VlcCommands.pause(host, port);
	}

	/**
	 * The label "FULL SCREEN" is handled separately: it toggles fullscreen instead of being sent
	 * as a ratio. Any other label is passed to VLC as the ratio string.
	 */
	public static void setAspect(Context context, String aspectRatio) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String host = prefs.getString("VLCHost", "");
		String port = prefs.getString("VLCPort", "8080");
		if (!host.equals("") && !port.equals("")) {
			if (aspectRatio.equals("FULL SCREEN")) {
				VlcCommands.toggleFullscreen(host, port);
			} else {
				VlcCommands.setAspectRatio(host, port, aspectRatio);
			}
		}
	}

	public static void playPrevious(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String host = prefs.getString("VLCHost", "");
		String port = prefs.getString("VLCPort", "8080");
		if (!host.equals("") && !port.equals(""))
			VlcCommands.previous(host, port);
	}

	public static void playNext(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String host = prefs.getString("VLCHost", "");
		String port = prefs.getString("VLCPort", "8080");
		if (!host.equals("") && !port.equals(""))
			VlcCommands.next(host, port);
	}

	public static void stopPlayback(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String host = prefs.getString("VLCHost", "");
		String port = prefs.getString("VLCPort", "8080");
		if (!host.equals("") && !port.equals("")) VlcCommands.stop(host, port);
	}

	/**
	 * Lists the aspect labels in a dialog, and the choice goes to ScreenOptionsListener along with
	 * the host and port read here. The context must be one that can show a dialog.
	 */
	public static void showScreenOptions(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String host = prefs.getString("VLCHost", "");
		String port = prefs.getString("VLCPort", "8080");

		if (!host.equals("") && !port.equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Screen Options");
			builder.setItems(VlcCommands.aspectRatioLabels, new ScreenOptionsListener(host, port, context));
			AlertDialog dialog = builder.create();

			// show menu
			dialog.show();
		}

	}
}
