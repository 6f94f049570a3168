/*
 * Remote-control screen for VLC disc playback. onCreate finds each button and seek bar and
 * attaches a listener object built with this activity. onResume starts the VLCMonitor service with
 * the connection settings, registers ProgressReceiver for status-update broadcasts, takes an
 * optional screen wake lock and shows or hides the ad; onPause undoes the wake lock and the
 * receiver, so the two must stay paired. The track dialogs are filled from the last status
 * VLCMonitor holds, and hardware volume keys become VLC volume commands when enabled.
 */
package com.valrito.vlcdirectprofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class DVDControl extends Activity {


	ImageButton upButton;
	ImageButton downButton;
	ImageButton leftButton;
	ImageButton rightButton;
	ImageButton okButton;
	ImageButton pauseButton;
	ImageButton stopButton;
	ImageButton nextButton;
	ImageButton prevButton;
	ImageButton fullscreenButton;
	ImageButton audioTrackButton;
	ImageButton subtitleTrackButton;
	ImageButton menuButton;
	SeekBar volumeBar;
	SeekBar positionBar;

	AdView adView;

	/**
	 * Created anew in each onResume and released in onPause if it is held.
	 */
	PowerManager.WakeLock wakeLock;


	// Starts the service that polls VLC for status updates.
	void startMonitorService() {
        // Called on every resume; if VLCMonitor is already running, startService delivers this
        // intent to it again instead of starting a second copy.
        Intent intent = new Intent(this.getBaseContext(), VLCMonitor.class);
		intent.putExtra("host", VLCDirect.vlcHost);
		intent.putExtra("port", VLCDirect.vlcPort);
		intent.putExtra("http_password", VLCDirect.httpPassword);
		this.startService(intent);
	}



	/**
	 * Listeners are created once with the activity and attached in onCreate; statusReceiver is
	 * registered and unregistered on every resume and pause.
	 */
	private BroadcastReceiver statusReceiver = new ProgressReceiver(this);
	private View.OnClickListener menuListener = new DiscMenuListener(this);
	private View.OnClickListener upListener = new NavUpListener(this);
	private View.OnClickListener downListener = new NavDownListener(this);
	private View.OnClickListener rightListener = new NavRightListener(this);
	private View.OnClickListener leftListener = new NavLeftListener(this);
	private View.OnClickListener okListener = new NavActivateListener(this);
	private View.OnClickListener pauseListener = new PauseClickListener(this);
	private View.OnClickListener stopListener = new StopClickListener(this);
	private View.OnClickListener fullscreenListener = new FullScreenClickListener(this);
	private View.OnClickListener audioTrackListener = new DvdAudioTrackClickListener(this);
	private View.OnClickListener subtitleTrackListener = new DvdSubtitleTrackClickListener(this);
	private View.OnClickListener nextListener = new NextClickListener(this);
	private View.OnClickListener prevListener = new PreviousClickListener(this);
	private SeekBar.OnSeekBarChangeListener volumeListener = new DvdVolumeSeekBarListener(this);
	private SeekBar.OnSeekBarChangeListener positionListener = new DvdPositionSeekBarListener(this);


	public void showSubtitleTracks() {
		// Works from the monitor's latest status snapshot; nothing is shown when VLC is not
		// playing or has no subtitle streams.
		StatusInfo status = VLCMonitor.getStatus();
		if (!status.isPlaying()) {
			return;
		}


		// 3 = subtitle streams
		List streams = status.getEntriesOfType(3);
		if (streams.size() > 0) {
			// One extra slot holds "Disable" at index 0, so subtitle stream k sits at items[k +
			// 1]; two subtitle streams give three items. The choice listener receives this array
			// with that offset.
			String[] items = new String[streams.size() + 1];

			items[0] = "Disable";

			for (int i = 1; i < streams.size() + 1; i++) {
				StreamInfoParser info = (StreamInfoParser) streams.get(i - 1);
				if (info.language != null) {
					items[i] = info.streamId + ". " + info.language;
				} else {
					// Without a language the label falls back to category plus an optional
					// description. For example, stream 5 with category "Subtitle" and description
					// "SRT" gives "5. Subtitle - SRT".
					items[i] = "" + info.streamId + ". " + info.category +
							(info.description != null ? " - " + info.description : "");
				}
			}

			AlertDialog.Builder dialog = new AlertDialog.Builder(this);

			dialog.setTitle("Subtitle Tracks")
					.setItems(items, new DvdSubtitleTrackChoiceListener(this, items))
					.create().show();
		}
	}

	
	public void showAudioTracks() {
		StatusInfo status = VLCMonitor.getStatus();
		if (!status.isPlaying()) {
			return;
		}


		// 2 = audio streams
		List streams = status.getEntriesOfType(2);
		if (streams.size() > 0) {
			// Unlike the subtitle list there is no "Disable" entry, so items[i] matches the i-th
			// audio stream directly.
			String[] items = new String[streams.size()];

			for (int i = 0; i < streams.size(); i++) {
				StreamInfoParser info = (StreamInfoParser) streams.get(i);
				if (info.language != null) {
					items[i] = info.streamId + ". " + info.language;
				} else {
					items[i] = "" + info.streamId + ". " + info.category +
							(info.description != null ? " - " + info.description : "");
				}
			}

			AlertDialog.Builder dialog = new AlertDialog.Builder(DVDControl.this);

			dialog.setTitle("Audio Tracks")
					.setItems(items, new DvdAudioTrackChoiceListener(this, items))
					.create().show();
		}
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();

		// Other keys, and volume keys that are not forwarded, fall through to the normal dispatch.
		boolean handled = true;

		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_UP: {
				// Only key-down events are forwarded. Android reports auto-repeat as further
				// key-down events, so holding the key sends repeated volume commands, while the
				// key-up goes to the default handling.
				if (VLCDirect.hardwareVolume && VLCMonitor.getStatus().isConnected()
						&& action == KeyEvent.ACTION_DOWN) {
					VlcCommands.volumeUp(VLCDirect.vlcHost, VLCDirect.vlcPort);
					return true;
				} else {
					handled = super.dispatchKeyEvent(event);
				}
				break;
			}
			case KeyEvent.KEYCODE_VOLUME_DOWN: {
				if (VLCDirect.hardwareVolume && VLCMonitor.getStatus().isConnected()
						&& action == KeyEvent.ACTION_DOWN) {
					VlcCommands.volumeDown(VLCDirect.vlcHost, VLCDirect.vlcPort);
					return true;
				} else {
					handled = super.dispatchKeyEvent(event);
				}
				break;
			}
			default: {
				handled = super.dispatchKeyEvent(event);
			}
		}

		return handled;
	}


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.dvdcontrol);

		// Null when the layout has no dvdad view, which onResume checks before touching the ad.
		adView = (AdView) findViewById(R.id.dvdad);

		upButton = (ImageButton) findViewById(R.id.dvdup);
		downButton = (ImageButton) findViewById(R.id.dvddown);
		leftButton = (ImageButton) findViewById(R.id.dvdleft);
		rightButton = (ImageButton) findViewById(R.id.dvdright);
		okButton = (ImageButton) findViewById(R.id.dvdok);
		menuButton = (ImageButton) findViewById(R.id.dvdmenu);
		pauseButton = (ImageButton) findViewById(R.id.dvdpause);
		stopButton = (ImageButton) findViewById(R.id.dvdstop);
		nextButton = (ImageButton) findViewById(R.id.dvdnext);
		prevButton = (ImageButton) findViewById(R.id.dvdprev);
		fullscreenButton = (ImageButton) findViewById(R.id.dvdfullscreen);
		audioTrackButton = (ImageButton) findViewById(R.id.dvdaudiotrack);
		subtitleTrackButton = (ImageButton) findViewById(R.id.dvdsubtitletrack);
		volumeBar = (SeekBar) findViewById(R.id.dvdvolume);
		positionBar = (SeekBar) findViewById(R.id.dvdposition);

		
		menuButton.setOnClickListener(menuListener);
		upButton.setOnClickListener(upListener);
		downButton.setOnClickListener(downListener);
		rightButton.setOnClickListener(rightListener);
		leftButton.setOnClickListener(leftListener);
		okButton.setOnClickListener(okListener);
		
		pauseButton.setOnClickListener(pauseListener);
		stopButton.setOnClickListener(stopListener);
		nextButton.setOnClickListener(nextListener);
		prevButton.setOnClickListener(prevListener);
		fullscreenButton.setOnClickListener(fullscreenListener);
		audioTrackButton.setOnClickListener(audioTrackListener);
		subtitleTrackButton.setOnClickListener(subtitleTrackListener);

		volumeBar.setOnSeekBarChangeListener(volumeListener);
		positionBar.setOnSeekBarChangeListener(positionListener);

	}


	@Override
	protected void onPause() {
		// Checked because the lock is only acquired when keepScreenOn is set, and releasing a
		// reference-counted lock that is not held throws.
		if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

		// Unregistering here stops status updates from reaching this screen while it is in the
		// background.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);


		super.onPause();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A SCREEN_DIM_WAKE_LOCK keeps the screen on, possibly dimmed, while held; it is acquired
		// only when the keepScreenOn setting is true.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (pm != null) {
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VLCDirect Tag");
			if (wakeLock != null && VLCDirect.keepScreenOn) {
				wakeLock.acquire();
			}
		}

		startMonitorService();
		
		IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action are passed to ProgressReceiver.
        filter.addAction("com.valrito.vlcdirectprofree.ACTION_STATUS_UPDATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, filter);

		if (adView != null) {
			// When pro is unlocked the ad view is hidden; otherwise a fresh ad request is made on
			// every resume.
			if (VLCDirect.isProUnlocked()) {
				adView.setVisibility(View.GONE);
			} else {
				adView.setVisibility(View.VISIBLE);
				adView.loadAd(new AdRequest.Builder().build());
			}
		}
		
	}


}
