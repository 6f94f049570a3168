/*
 * Runs the connection paths against a real VLC over the network: screens are driven under
 * Robolectric while sockets, scripts and ip commands act outside it. Each test saves VLC settings
 * through main, opens screens from the intents the app starts, and runs the VLCMonitor service
 * through runServices. The app works on background threads, so until polls the main looper every
 * 50 ms until a condition holds or time runs out. setUp resets VLC and the monitor's static
 * status; tearDown destroys the monitor and every screen opened, newest first.
 */
package com.valrito.vlcdirectprofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Connecting to VLC (manual setup, automatic finder, monitor, notification, information screen)
 * against the real VLC of netns-run.sh, through the app's own screens. The automatic finder scans
 * the veth test link 10.77.0.0/24 of that namespace, where VLC answers on 10.77.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
	/**
	 * Address of VLC on the test link; the finder saves this address when it finds VLC.
	 */
	private static final String LINK = "10.77.0.1";
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * Every controller built by the test, kept so tearDown can destroy them all.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	/**
	 * The latest main screen, kept so tests can stop and restart it around other screens.
	 */
	private ActivityController<VLCDirect> mainScreen;
	/**
	 * Null until runServices first runs the monitor, then handed back to Device.runMonitor on
	 * later calls.
	 */
	private ServiceController<VLCMonitor> monitor;

	@Before
	public void setUp() throws Exception {
		Device.addMediaViewColumns();
		// Resets VLC before each test, so playback from an earlier test does not carry over.
		Vlc.reset();
		// a fresh monitor status, as in a new process (VLCMonitor keeps it in statics)
		Robolectric.buildService(VLCMonitor.class).create().destroy();
		// Marks the wizard done, so no wizard dialog comes between the test's steps.
		prefs.edit().putBoolean("FirstStartWizardShown", true).commit();
	}

	@After
	public void tearDown() {
		if (monitor != null)
			monitor.destroy();
		// Destroys screens newest first, so each is gone before the screen that opened it.
		for (int i = opened.size() - 1; i >= 0; i--)
			opened.get(i).destroy();
	}

	// Settings -> password, Manual connection -> host and port; back on the main screen the
	// monitor polls VLC with the password and the screen shows VLC connected.
	@Test
	public void manualConnectionShowsVlcConnected() throws Exception {
		// VLC plays a 30 s file so the status has a position and streams.
		playOnVlc();
		VLCDirect main = main(null, null, null);
		shadowOf(main).clickMenuItem(R.id.settings);
		Intent toSettings = shadowOf(main).getNextStartedActivity();
		// The main screen leaves the foreground while settings are open, as on a device.
		mainScreen.pause().stop();
		Preferences settings = open(Preferences.class, toSettings);
		edit(settings, "VLCHTTPPassword", Vlc.PASSWORD);
		// The new password takes effect in VLCDirect.httpPassword at once, before the main screen
		// returns.
		assertEquals(Vlc.PASSWORD, VLCDirect.httpPassword);
		click(settings, "ManualConnection");
		ManualSettings manual = open(ManualSettings.class, shadowOf(settings).getNextStartedActivity());
		click(manual, "VLCHost");
		// The host dialog opens with "10." already filled in.
		assertEquals("10.", ((EditTextPreference) manual.findPreference("VLCHost")).getEditText().getText().toString());
		type(manual, "VLCHost", Vlc.HOST);
		// "80a0" is refused, so the stored port stays 8080.
		edit(manual, "VLCPort", "80a0");
		assertEquals("8080", prefs.getString("VLCPort", null));
		edit(manual, "VLCPort", Vlc.PORT);
		assertEquals(Vlc.HOST, prefs.getString("VLCHost", null));
		assertEquals(Vlc.PORT, prefs.getString("VLCPort", null));

		// Delivering the result and resuming lets the main screen reload the settings before the
		// monitor polls.
		shadowOf(main).receiveResult(toSettings, Activity.RESULT_CANCELED, null);
		mainScreen.restart().start().resume();
		runServices();
		// Playing and connected: pause shows in the action bar and the subtitle control appears.
		assertTrue(until(() -> main.optionsMenu != null && main.optionsMenu.findItem(R.id.ab_pause).isVisible()
				&& main.findViewById(R.id.subtitle_track).getVisibility() == View.VISIBLE, 5000));
		assertEquals(View.VISIBLE, main.findViewById(R.id.position).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.audio_track).getVisibility());
		// The volume bar shows VLC's raw volume value from status.xml.
		assertEquals(Integer.parseInt(Vlc.field(Vlc.status(), "volume")), ((SeekBar) main.findViewById(R.id.volume)).getProgress());
		assertTrue(main.optionsMenu.findItem(R.id.ab_stop).isVisible());
	}

	/**
	 * With no host saved, a control toasts that no host is defined.
	 */
	@Test
	public void noHostSetSaysSo() throws Exception {
		VLCDirect main = main(null, null, null);
		runServices();
		main.findViewById(R.id.stop).performClick();
		assertEquals(app.getString(R.string.vlc_host_not_defined), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void vlcNotRunningGivesNotFoundMessage() throws Exception {
		// Nothing answers on 8079, so each poll fails.
		VLCDirect main = main(Vlc.HOST, "8079", Vlc.PASSWORD);
		runServices();
		TextView text = (TextView) main.findViewById(R.id.progresstext);
		assertTrue(until(() -> text.getText().length() > 0, 3000)); // the monitor has polled
		main.findViewById(R.id.stop).performClick();
		// The toast names the host and port that were tried.
		assertEquals(app.getString(R.string.vlc_interface_not_found_in, Vlc.HOST, "8079"), ShadowToast.getTextOfLatestToast());
	}

	// Manual setup and finder with a wrong password: VLC answers 401, the main screen reports VLC not found,
	// and the finder (the main screen's fix_connect button) shows the wrong-password dialog.
	@Test
	public void wrongPasswordGivesWrongPasswordDialog() throws Exception {
		// The wrong password: VLC refuses, and the monitor marks wrongPassword.
		VLCDirect main = main(Vlc.HOST, Vlc.PORT, "not" + Vlc.PASSWORD);
		runServices();
		assertTrue(until(() -> VLCMonitor.getStatus().wrongPassword, 3000));
		main.findViewById(R.id.stop).performClick();
		assertEquals(app.getString(R.string.vlc_interface_not_found_in, Vlc.HOST, Vlc.PORT), ShadowToast.getTextOfLatestToast());

		// fix_connect opens the settings screen with the finder dialog.
		main.findViewById(R.id.fix_connect).performClick();
		Preferences finder = open(Preferences.class, shadowOf(main).getNextStartedActivity());
		AlertDialog result = scan(finder);
		assertEquals(app.getString(R.string.VLC_FOUND_BUT_WRONG_PASSWORD), shadowOf(result).getTitle());
		// The finder still saves the host it found, next to the wrong-password dialog.
		assertEquals(LINK, prefs.getString("VLCHost", null));
	}

	// Finder, on-connect hook: several VLCs found (8080 and the configured port 8081); the one chosen is
	// saved, VLC plays the connection image from the phone's HTTP server, and the tips show.
	@Test
	public void chosenVlcPlaysConnectionImageAndTipsShow() throws Exception {
		// A second VLC on 8081 joins the one on 8080; finally stops it even when an assert fails.
		vlcScript("start-vlc.sh");
		try {
			// Port 8081 is stored first, so the finder also probes it and finds two VLCs.
			prefs.edit().putString("VLCPort", "8081").commit();
			VLCDirect main = main(null, null, null);
			shadowOf(main).clickMenuItem(R.id.automatic_connect);
			Intent toFinder = shadowOf(main).getNextStartedActivity();
			mainScreen.pause().stop();
			AlertDialog chooser = scan(open(Preferences.class, toFinder));
			assertEquals(app.getString(R.string.VLC_found_Select_One), shadowOf(chooser).getTitle());
			assertEquals(2, shadowOf(chooser).getItems().length);
			// The first item is the VLC on 8080, as the saved host and port show.
			shadowOf(chooser).clickOnItem(0);
			assertEquals(LINK + ":8080", prefs.getString("VLCHost", null) + ":" + prefs.getString("VLCPort", null));
			// The chosen VLC gets a playlist entry on the phone's HTTP server, port 4444 at the
			// link address.
			assertTrue(Vlc.get("playlist.xml").contains("uri=\"http://" + LINK + ":4444/"));
			// VLC decodes the 64x48 asset it fetched from the phone
			assertTrue(Vlc.await("<state>playing</state>.*'Video resolution'>64x48<", 5000).contains("64x48"));

			shadowOf(main).receiveResult(toFinder, Activity.RESULT_CANCELED, null);
			mainScreen.restart().start().resume();
			// Back on the main screen, the first connection starts the tips screen.
			assertEquals(TipsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		} finally {
			vlcScript("stop-vlc.sh");
		}
	}

	// Settings -> Find VLC automatically; the one VLC on the test link is saved and connected.
	@Test
	public void finderSavesTheOneVlcFound() throws Exception {
		// Settings, then Scan: the one VLC on the test link is saved, the screen closes and the
		// monitor reports a connection.
		VLCDirect main = main(null, null, null);
		shadowOf(main).clickMenuItem(R.id.settings);
		Preferences settings = open(Preferences.class, shadowOf(main).getNextStartedActivity());
		// The Scan row opens the finder dialog that scan then starts.
		click(settings, "Scan");
		scan(settings);
		assertEquals(app.getString(R.string.vlc_interface_found_enjoy), ShadowToast.getTextOfLatestToast());
		assertEquals(LINK, prefs.getString("VLCHost", null));
		assertEquals(Vlc.PORT, prefs.getString("VLCPort", null));
		assertTrue(settings.isFinishing());
		assertTrue(VLCMonitor.getStatus().isConnected());
	}

	// Finder with no VLC in reach: the test link's address is taken away for the scan.
	@Test
	public void finderWithoutVlcSaysNoneFound() throws Exception {
		// With the link address removed no VLC is reachable, so the finder reports none and saves
		// no host.
		VLCDirect main = main(null, null, null);
		main.findViewById(R.id.fix_connect).performClick();
		Preferences finder = open(Preferences.class, shadowOf(main).getNextStartedActivity());
		// The address is restored in finally even if the scan fails, since later tests need the
		// link.
		link("del");
		AlertDialog result;
		try {
			result = scan(finder);
		} finally {
			link("add");
		}
		assertEquals(app.getString(R.string.No_VLC_found_in_near_network), shadowOf(result).getTitle());
		assertFalse(prefs.contains("VLCHost"));
	}

	// The monitor polls every second; the position text and seek bar follow VLC.
	@Test
	public void mainScreenFollowsVlcWhilePlaying() throws Exception {
		// The monitor polls every second, and the text and bar follow VLC as it plays and seeks.
		playOnVlc();
		VLCDirect main = main(Vlc.HOST, Vlc.PORT, Vlc.PASSWORD);
		runServices();
		TextView text = (TextView) main.findViewById(R.id.progresstext);
		SeekBar bar = (SeekBar) main.findViewById(R.id.progress);
		// Position, 30 s length and file name; within 5 s the position reads 00:0x.
		assertTrue(until(() -> text.getText().toString().matches("00:0\\d / 00:30 / tracks.mkv"), 5000));
		String first = text.getText().toString();
		// The text must change within 3 s, so the monitor keeps polling.
		assertTrue(until(() -> !text.getText().toString().equals(first), 3000));
		// Seeks VLC to 50% directly; %25 is the URL-encoded percent sign.
		Vlc.get("status.xml?command=seek&val=50%25");
		// Progress within 4 of 50 and time starting 00:1, since half of 30 s is 15 s.
		assertTrue(until(() -> Math.abs(bar.getProgress() - 50) <= 4 && text.getText().toString().startsWith("00:1"), 4000));
	}

	// The notification while VLC plays; its pause and stop actions pause and stop VLC.
	@Test
	public void notificationPausesAndStopsVlc() throws Exception {
		// The notification while VLC plays; its first action pauses, its second stops, and the
		// notification goes once VLC is stopped.
		playOnVlc();
		main(Vlc.HOST, Vlc.PORT, Vlc.PASSWORD);
		// The main screen is stopped before the services run, as when the app is in the
		// background.
		mainScreen.pause().stop();
		runServices();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 100 carries the file name, the time text and a progress of at most 100.
		assertTrue(until(() -> shadowOf(nm).getNotification(100) != null, 3000));
		Notification n = shadowOf(nm).getNotification(100);
		assertEquals("tracks.mkv", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().matches("00:\\d\\d / 00:30"));
		assertEquals(100, n.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
		assertEquals("pause", n.actions[0].title.toString());
		// The action's PendingIntent starts a service, so runServices must run again for it to
		// reach VLC.
		n.actions[0].actionIntent.send();
		runServices();
		assertTrue(Vlc.await("<state>paused</state>", 3000).contains("<state>paused</state>"));
		// The first action turns into play once VLC reports paused.
		assertTrue(until(() -> "play".equals(shadowOf(nm).getNotification(100).actions[0].title.toString()), 3000));
		shadowOf(nm).getNotification(100).actions[1].actionIntent.send();
		runServices();
		assertTrue(Vlc.await("<state>stopped</state>", 3000).contains("<state>stopped</state>"));
		assertTrue(until(() -> shadowOf(nm).getNotification(100) == null, 3000));
	}

	// Settings -> Connection information.
	@Test
	public void informationScreenShowsConnectionAndVlc() throws Exception {
		playOnVlc();
		VLCDirect main = main(Vlc.HOST, Vlc.PORT, Vlc.PASSWORD);
		runServices();
		// Waits until the status lists four streams, so the full status below holds them all.
		assertTrue(until(() -> VLCMonitor.getStatus().isPlaying() && VLCMonitor.getStatus().entries.size() == 4, 5000));
		shadowOf(main).clickMenuItem(R.id.settings);
		Preferences settings = open(Preferences.class, shadowOf(main).getNextStartedActivity());
		click(settings, "Info");
		InformationActivity info = open(InformationActivity.class, shadowOf(settings).getNextStartedActivity());
		String status = Vlc.status();
		assertTrue(text(info, R.id.info_version).endsWith(" Version: 1.0"));
		assertEquals("Device IP Address: 127.0.0.1", text(info, R.id.info_myip));
		// Counts this process's open file descriptors; 20 calls may add fewer than 10, so each
		// call must close what it opens.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++)
			StreamValidator.getLocalIp(); // asks a connection to VLC which address reaches it
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
		assertEquals("VLC Player IP: " + Vlc.HOST, text(info, R.id.info_vlcip));
		assertEquals("VLC Player Port: " + Vlc.PORT, text(info, R.id.info_vlcport));
		assertEquals("Connection Status: CONNECTED", text(info, R.id.info_status));
		// Only the first word of VLC's version string is shown.
		assertEquals("API version: " + Vlc.field(status, "apiversion") + " - VLC Version: " + Vlc.field(status, "version").split(" ")[0],
				text(info, R.id.info_apiversion));
		String full = text(info, R.id.info_fullstatus);
		assertTrue(full, full.startsWith("VLC STATUS\nFilename: tracks.mkv\nStreams: 4\n"));
		assertTrue(full, full.contains("type: video") && full.contains("type: audio") && full.contains("type: subtitles"));
	}

	private void playOnVlc() throws Exception {
		// A 30 s video whose streams the information screen lists.
		File video = Vlc.media(Vlc.dir("connection"), "tracks.mkv", "video", 30);
		Vlc.get("status.xml?command=in_play&input=" + URLEncoder.encode(video.getPath(), "UTF-8"));
		assertTrue(Vlc.await("<state>playing</state>", 5000).contains("playing"));
	}

	/** The main screen with these VLC settings saved (null: not saved). */
	private VLCDirect main(String host, String port, String password) {
		// With a null host nothing is stored; commit writes synchronously, so the screen built
		// next reads these values.
		SharedPreferences.Editor e = prefs.edit();
		if (host != null)
			e.putString("VLCHost", host).putString("VLCPort", port).putString("VLCHTTPPassword", password);
		e.commit();
		mainScreen = Robolectric.buildActivity(VLCDirect.class).setup();
		opened.add(mainScreen);
		return mainScreen.get();
	}

	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		// Checks the intent's target first, so a wrong screen fails here rather than later.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		idle();
		return c.get();
	}

	/** Runs the services the app started as Android would: the status monitor. */
	private void runServices() {
		// Device.runMonitor returns the controller to keep, and later calls pass it back.
		monitor = Device.runMonitor(monitor);
	}

	/** Presses Start in the finder dialog and waits for the scan's result dialog. */
	private AlertDialog scan(Preferences finder) throws Exception {
		// The finder dialog must be the latest one shown.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.Automatic_VLC_finder), shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The scan may take up to 20 s; its progress dialog closing marks the end.
		assertTrue(until(() -> !finder.scanProgress.isShowing(), 20000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(PreferenceActivity screen, String key) {
		ListView list = screen.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof android.preference.Preference && key.equals(((android.preference.Preference) item).getKey())) {
				// Builds the row and performs an item click, which runs the preference's click
				// handling.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				idle();
				return;
			}
		}
		fail("no preference " + key);
	}

	/** Types into the open dialog of an EditTextPreference and presses OK. */
	private static void type(PreferenceActivity screen, String key, String text) {
		((EditTextPreference) screen.findPreference(key)).getEditText().setText(text);
		((AlertDialog) ((EditTextPreference) screen.findPreference(key)).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void edit(PreferenceActivity screen, String key, String text) {
		// The dialog is opened first, so type finds it through getDialog.
		click(screen, key);
		type(screen, key, text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A second VLC on the test link, port 8081, started and stopped with the project's scripts. */
	private static void vlcScript(String script) throws Exception {
		// Runs a project script with the second VLC's address, port, password, pid file and log
		// file in its environment; it must exit with 0.
		ProcessBuilder pb = new ProcessBuilder("scripts/" + script);
		pb.environment().put("VLC_BIND", LINK);
		pb.environment().put("VLC_PORT", "8081");
		pb.environment().put("VLC_PASSWORD", Vlc.PASSWORD);
		pb.environment().put("VLC_PIDFILE", new File("target/vlc-8081.pid").getAbsolutePath());
		pb.environment().put("VLC_LOG", new File("target/vlc-8081.log").getAbsolutePath());
		assertEquals(0, pb.inheritIO().start().waitFor());
	}

	/** Removes or restores the test link's address (netns-run.sh's v0) inside this namespace. */
	private static void link(String op) throws Exception {
		// Runs ip addr del or add for the link address on device v0; the command must exit with 0.
		assertEquals(0, new ProcessBuilder("ip", "addr", op, LINK + "/24", "dev", "v0").inheritIO().start().waitFor());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks the condition after each idle, so main-thread updates from background work are seen;
	 * between tries it sleeps 50 ms, and the last check can come just after the deadline.
	 */
	private static boolean until(BooleanSupplier condition, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(50);
		}
	}
}
