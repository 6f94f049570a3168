/*
 * Drives the app's remote controls against VLC at the host, port and password that setUp stores in
 * the default preferences, and confirms each action through reached, which polls status.xml for a
 * regex. Most tests call start, which builds VLCDirect and polls the monitor once, then play,
 * which loads media through VLC's own HTTP commands. Where status.xml cannot show a result, relay
 * points the static VLCDirect.vlcPort at a loopback Relay thread and the test compares the request
 * lines it kept. Static state changed here (vlcPort, the monitor's connection, a running phone
 * server thread) is put back in tearDown, so later tests start from the stored settings.
 */
package com.valrito.vlcdirectprofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The remote controls (main screen, DVD screen, widget, RemoteControllerService) act on
 * the real VLC; each result is read back from VLC's status.xml.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
	/**
	 * Sent synchronously in the stop test so the activity shows the position view before stop is
	 * pressed.
	 */
	private static final String STATUS_UPDATE = "com.valrito.vlcdirectprofree.ACTION_STATUS_UPDATE";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set only by start; click and openDvdControl need start to have run first.
	 */
	private VLCDirect activity;
	/**
	 * The folder that play asks Vlc.media to create its media files in.
	 */
	private File dir;
	/**
	 * Stays null unless a test calls relay; tearDown closes its socket only when set.
	 */
	private Relay relay;

	@Before
	public void setUp() throws Exception {
		Vlc.reset();
		dir = Vlc.dir("remote");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("VLCHost", Vlc.HOST).putString("VLCPort", Vlc.PORT)
				.putString("VLCHTTPPassword", Vlc.PASSWORD).putBoolean("HardwareVolume", true).commit();
	}

	@After
	public void tearDown() throws Exception {
		// Closing the socket makes accept throw, and the Relay's catch ends its thread.
		if (relay != null)
			relay.server.close();
		// relay overwrote this static field; without this line the next test would send its
		// requests to a closed port.
		VLCDirect.vlcPort = Vlc.PORT;
		// The no-connection test points the monitor at port 1, so it is pointed back at VLC and
		// polled again.
		VLCMonitor.setConnection(Vlc.HOST, Vlc.PORT, Vlc.PASSWORD);
		VLCMonitor.updateStatus();
		HttpServerThread server = HttpServerThread.runningThread;
		if (server != null) {
			server.running = false;
			// After the flag is cleared, a throwaway connection to the server's port wakes its
			// loop so it can see the flag; join then waits at most 5 s.
			new Socket(InetAddress.getLoopbackAddress(), HttpServerThread.PORT).close();
			server.join(5000);
		}
		Vlc.reset();
	}

	/** The main screen, connected: the monitor has polled VLC once. */
	private VLCDirect start() throws Exception {
		Device.addMediaViewColumns();
		activity = Robolectric.buildActivity(VLCDirect.class).setup().get();
		// The monitor is pointed at VLC and polled here, so the screen knows VLC's state before
		// the first click.
		VLCMonitor.setConnection(Vlc.HOST, Vlc.PORT, Vlc.PASSWORD);
		VLCMonitor.updateStatus();
		return activity;
	}

	/** VLC plays the first file, with the others queued after it; the monitor polls again. */
	private String play(String... names) throws Exception {
		// The first name is sent as in_play and the rest as in_enqueue: play("v.mkv", "a.wav")
		// plays v.mkv with a.wav queued next. A name ending in .mkv gets a 30 s video file, any
		// other a 30 s audio file, and the path is URL-encoded as the input value.
		for (int i = 0; i < names.length; i++)
			Vlc.get("status.xml?command=" + (i == 0 ? "in_play" : "in_enqueue") + "&input="
					+ URLEncoder.encode(Vlc.media(dir, names[i], names[i].endsWith(".mkv") ? "video" : "audio", 30).getPath(), "UTF-8"));
		// Only the first name decides which readiness regex is used.
		boolean audio = !names[0].endsWith(".mkv");
		// a video is ready once VLC has its video output (aspectratio) and all its streams
		String status = Vlc.await(audio ? "<state>playing</state>.*Stream 0" : "^(?=.*<state>playing)(?=.*<aspectratio>)(?=.*Stream 3)", 8000);
		// Polls again so the app sees the file now playing.
		VLCMonitor.updateStatus();
		return status;
	}

	/** Points the app's VLC requests at a relay that keeps their request lines. */
	private List<String> relay() throws Exception {
		// The Relay listens on a free loopback port and starts its thread in its constructor.
		relay = new Relay();
		// Only requests built from VLCDirect.vlcPort go through the relay; everything else still
		// reaches VLC directly.
		VLCDirect.vlcPort = String.valueOf(relay.server.getLocalPort());
		// The returned list is the live one, filled as requests pass through.
		return relay.requests;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private DVDControl openDvdControl() {
		// The DVD screen is opened the way a user opens it, from the main screen's menu.
		shadowOf(activity).clickMenuItem(R.id.dvdcontrol);
		// The activity is built from the intent that the menu click started.
		return Robolectric.buildActivity(DVDControl.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	/** A drag on a seek bar that ends at progress. */
	private static void drag(View bar, int progress) {
		// Start tracking, move, then stop tracking, in the order of a real drag, so a listener
		// that acts only when tracking stops still sends the value.
		SeekBar.OnSeekBarChangeListener listener = shadowOf((SeekBar) bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch((SeekBar) bar);
		((SeekBar) bar).setProgress(progress);
		listener.onStopTrackingTouch((SeekBar) bar);
	}

	/** Picks the entry with this label in the list dialog on screen. */
	private static void choose(String label) {
		// The labels are collected first so a failed lookup prints every entry the dialog offers.
		List<String> items = new ArrayList<String>();
		for (CharSequence item : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems())
			items.add(item.toString());
		assertTrue(items.toString(), items.contains(label));
		// The item is clicked by its index in the list, found from its label.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(items.indexOf(label));
	}

	/** Waits up to 5 s for VLC's status.xml to match regex. */
	private static boolean reached(String regex) throws Exception {
		// The text returned by Vlc.await is matched again with DOTALL, so dots span lines and the
		// result is true only if that text really matches.
		return Pattern.compile(regex, Pattern.DOTALL).matcher(Vlc.await(regex, 5000)).find();
	}

	private static String opposite(String bool) {
		// "true" gives "false"; any other string, "false" included, gives "true".
		return String.valueOf(!Boolean.parseBoolean(bool));
	}

	/**
	 * Empties the shadow's queues of started and stopped services, so the next getNext call sees
	 * only what the action under test caused.
	 */
	private void drainServices() {
		while (shadowOf(app).getNextStartedService() != null)
			;
		while (shadowOf(app).getNextStoppedService() != null)
			;
	}

	private static void assertService(Intent intent) {
		// Compares only the component's class name.
		assertEquals(HttpServerService.class.getName(), intent.getComponent().getClassName());
	}

	/** VLC decodes a chosen audio track: its stream gains the decoder's fields. */
	private static final String SPANISH_DECODED = "name='Stream 2'>(<info name='[^']*'>[^<]*</info>)*<info name='Decoded";

	@Test
	public void pauseButtonTogglesVlc() throws Exception {
		start();
		play("a.wav");
		drainServices();
		click(R.id.pause);
		assertTrue(reached("<state>paused<"));
		assertService(shadowOf(app).getNextStartedService());
		click(R.id.pause);
		assertTrue(reached("<state>playing<"));
	}

	@Test
	public void pauseMenuRestartsPhoneServerForPausedDeviceFile() throws Exception {
		start();
		activity.playMedia(Vlc.media(dir, "device.wav", "audio", 30).getPath(), VLCDirect.TARGET_VLC);
		assertTrue(Pattern.compile("<state>playing<").matcher(Vlc.await("<state>playing<", 8000)).find());
		VLCMonitor.updateStatus();
		drainServices();
		// Pausing a file that VLC fetches from the phone must stop the phone's server.
		shadowOf(activity).clickMenuItem(R.id.ab_pause);
		assertTrue(reached("<state>paused<"));
		assertService(shadowOf(app).getNextStoppedService());
		// The monitor must see the paused state first so the second press resumes, starting the
		// server again before VLC plays.
		VLCMonitor.updateStatus();
		shadowOf(activity).clickMenuItem(R.id.ab_pause);
		assertService(shadowOf(app).getNextStartedService());
		assertTrue(reached("<state>playing<"));
	}

	@Test
	public void pauseWithoutConnectionShowsToastAndSendsNothing() throws Exception {
		start();
		play("a.wav");
		// Port 1 replaces VLC's port, so the poll that follows finds no VLC interface.
		VLCMonitor.setConnection(Vlc.HOST, "1", Vlc.PASSWORD);
		VLCMonitor.updateStatus();
		// Installed so that any request pause tried to send would show up in the list.
		List<String> requests = relay();
		drainServices();
		click(R.id.pause);
		// The toast names the host and the port now in vlcPort, which is the relay's port.
		assertEquals(activity.getString(R.string.vlc_interface_not_found_in, Vlc.HOST, VLCDirect.vlcPort), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(Collections.emptyList(), requests);
	}

	@Test
	public void stopButtonStopsVlcAndPhoneServerAndHidesPosition() throws Exception {
		start();
		play("a.wav");
		// A status broadcast first brings the position view up, so its hiding after stop can be
		// seen.
		LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent(STATUS_UPDATE));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.position).getVisibility());
		drainServices();
		click(R.id.stop);
		assertTrue(reached("<state>stopped<"));
		assertService(shadowOf(app).getNextStoppedService());
		assertEquals(View.GONE, activity.findViewById(R.id.position).getVisibility());
	}

	@Test
	public void forwardAndPreviousMoveInVlcPlaylist() throws Exception {
		start();
		play("a.wav", "b.wav");
		click(R.id.forward);
		assertTrue(reached("b\\.wav</info>"));
		shadowOf(activity).clickMenuItem(R.id.ab_prev);
		assertTrue(reached("a\\.wav</info>"));
	}

	@Test
	public void positionBarSeeksVlc() throws Exception {
		start();
		play("a.wav");
		// Pausing first keeps the position from moving between the drag and the check.
		Vlc.get("status.xml?command=pl_pause");
		assertTrue(reached("<state>paused<"));
		drag(activity.findViewById(R.id.progress), 50);
		assertTrue(reached("<position>0\\.(49|5)"));
		drag(activity.findViewById(R.id.progress), 100);
		assertTrue(reached("<position>0\\.99"));
	}

	@Test
	public void volumeBarAndHardwareKeysSetVlcVolume() throws Exception {
		start();
		play("a.wav");
		drag(activity.findViewById(R.id.volume), 300);
		assertTrue(reached("<volume>300<"));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(reached("<volume>320<"));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertTrue(reached("<volume>300<"));
	}

	@Test
	public void fullScreenButtonOffersScreenOptionsThatActOnVlc() throws Exception {
		start();
		String fullscreen = Vlc.field(play("v.mkv"), "fullscreen");
		click(R.id.fullScreen);
		choose("16:9");
		assertTrue(reached("<aspectratio>16:9<"));
		click(R.id.fullScreen);
		choose("DEFAULT");
		assertTrue(reached("<aspectratio>DEFAULT<"));
		// Choosing DEFAULT changes only the aspect ratio; fullscreen keeps its starting value.
		assertEquals(fullscreen, Vlc.field(Vlc.status(), "fullscreen"));
		click(R.id.fullScreen);
		choose("FULL SCREEN");
		assertTrue(reached("<fullscreen>" + opposite(fullscreen) + "<"));
	}

	@Test
	public void fullScreenMenuTogglesFullscreenOnVlcBelowApi2() throws Exception {
		start();
		String fullscreen = Vlc.field(play("v.mkv"), "fullscreen");
		StatusInfo.protocolVersion = 1;
		shadowOf(activity).clickMenuItem(R.id.ab_fullscreen);
		assertTrue(reached("<fullscreen>" + opposite(fullscreen) + "<"));
	}

	@Test
	public void trackDialogsSetVlcTracks() throws Exception {
		start();
		play("v.mkv");
		// Before the choice the Spanish stream must lack decoder fields, or the later check would
		// prove nothing.
		assertFalse(Pattern.compile(SPANISH_DECODED).matcher(Vlc.status()).find());
		click(R.id.audio_track);
		choose("2. Spanish");
		assertTrue(reached(SPANISH_DECODED));
		// status.xml does not tell which subtitle track is on: the request is read on its way
		List<String> requests = relay();
		click(R.id.subtitle_track);
		choose("Disable");
		assertEquals(Collections.singletonList("GET /requests/status.xml?command=subtitle_track&val=-1 HTTP/1.1"), requests);
		// Disabling subtitles leaves VLC playing.
		assertEquals("playing", Vlc.field(Vlc.status(), "state"));
	}

	@Test
	public void dvdPadSendsNavigationKeys() throws Exception {
		start();
		play("v.mkv");
		Vlc.get("status.xml?command=pl_pause");
		Vlc.get("status.xml?command=volume&val=256");
		assertTrue(reached("(?=.*<state>paused<)(?=.*<volume>256<)"));
		DVDControl dvd = openDvdControl();
		// The relay is installed only after the DVD screen is built, so the list holds just the
		// six key requests compared below.
		List<String> requests = relay();
		// Without a DVD menu VLC 3 turns nav-up/down into volume steps (256 -> 269) and
		// nav-left/right into 10 s jumps; nav-activate and disc-menu have no effect there.
		dvd.findViewById(R.id.dvdup).performClick();
		assertTrue(reached("<volume>269<"));
		dvd.findViewById(R.id.dvddown).performClick();
		assertTrue(reached("<volume>256<"));
		String time = Vlc.field(Vlc.status(), "time");
		dvd.findViewById(R.id.dvdright).performClick();
		// A right press jumps 10 s: with time "4" the status must show <time>14<.
		assertTrue(reached("<time>" + (Integer.parseInt(time) + 10) + "<"));
		dvd.findViewById(R.id.dvdleft).performClick();
		assertTrue(reached("<time>" + time + "<"));
		dvd.findViewById(R.id.dvdok).performClick();
		dvd.findViewById(R.id.dvdmenu).performClick();
		List<String> keys = new ArrayList<String>();
		for (String key : new String[] { "nav-up", "nav-down", "nav-right", "nav-left", "nav-activate", "disc-menu" })
			keys.add("GET /requests/status.xml?command=key&val=" + key + " HTTP/1.1");
		assertEquals(keys, requests);
		// After all six keys VLC is still paused at the time read before the jumps.
		String status = Vlc.status();
		assertEquals("paused", Vlc.field(status, "state"));
		assertEquals(time, Vlc.field(status, "time"));
	}

	@Test
	public void dvdControlsActOnVlc() throws Exception {
		start();
		String fullscreen = Vlc.field(play("v.mkv", "a.wav"), "fullscreen");
		DVDControl dvd = openDvdControl();
		dvd.findViewById(R.id.dvdaudiotrack).performClick();
		choose("2. Spanish");
		assertTrue(reached(SPANISH_DECODED));
		List<String> requests = relay();
		dvd.findViewById(R.id.dvdsubtitletrack).performClick();
		choose("Disable");
		assertEquals(Collections.singletonList("GET /requests/status.xml?command=subtitle_track&val=-1 HTTP/1.1"), requests);
		dvd.findViewById(R.id.dvdfullscreen).performClick();
		choose("4:3");
		assertTrue(reached("<aspectratio>4:3<"));
		dvd.findViewById(R.id.dvdfullscreen).performClick();
		choose("FULL SCREEN");
		assertTrue(reached("<fullscreen>" + opposite(fullscreen) + "<"));
		drag(dvd.findViewById(R.id.dvdvolume), 200);
		assertTrue(reached("<volume>200<"));
		dvd.findViewById(R.id.dvdpause).performClick();
		assertTrue(reached("<state>paused<"));
		drag(dvd.findViewById(R.id.dvdposition), 50);
		assertTrue(reached("<position>0\\.(49|5)"));
		dvd.findViewById(R.id.dvdpause).performClick();
		assertTrue(reached("<state>playing<"));
		dvd.findViewById(R.id.dvdnext).performClick();
		assertTrue(reached("a\\.wav</info>"));
		dvd.findViewById(R.id.dvdprev).performClick();
		assertTrue(reached("v\\.mkv</info>"));
		dvd.findViewById(R.id.dvdstop).performClick();
		assertTrue(reached("<state>stopped<"));
	}

	@Test
	public void widgetButtonsActOnVlcOfSavedSettings() throws Exception {
		String fullscreen = Vlc.field(play("v.mkv", "a.wav"), "fullscreen");
		// a process where only the widget runs: no main screen, no monitor
		VLCDirect.instance = null;
		VLCMonitor.httpPassword = null;
		// With aspectIndex at -1, the first aspect press gives DEFAULT and the second FULL SCREEN,
		// which toggles fullscreen.
		WidgetListener.aspectIndex = -1;
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		View widget = shadowOf(manager).getViewFor(shadowOf(manager).createWidget(VLCDirectWidgetProvider.class, R.layout.widget_small));
		// The buttons and results arrays pair up by index: press i must lead to results[i].
		int[] buttons = { R.id.aspect, R.id.aspect, R.id.pause, R.id.pause, R.id.next, R.id.previous, R.id.stop };
		String[] results = { "<aspectratio>DEFAULT<", "<fullscreen>" + opposite(fullscreen) + "<", "<state>paused<", "<state>playing<",
				"a\\.wav</info>", "v\\.mkv</info>", "<state>stopped<" };
		for (int i = 0; i < buttons.length; i++) {
			widget.findViewById(buttons[i]).performClick();
			// Idling the main looper runs whatever the widget click posted before status.xml is
			// polled.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(results[i], reached(results[i]));
		}
		// The last toast is from the second aspect press.
		assertEquals("Aspect: FULL SCREEN", ShadowToast.getTextOfLatestToast());
		// connect opens the settings with a scan (ConnectionTest covers the scan itself)
		widget.findViewById(R.id.connect).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent scan = shadowOf(app).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), scan.getComponent().getClassName());
		assertTrue(scan.getBooleanExtra("scan", false));
	}

	@Test
	public void remoteControllerServicePausesAndStopsVlc() throws Exception {
		start();
		play("a.wav");
		Intent pause = new Intent("com.valrito.vlcdirectprofree.ACTION_PAUSE").putExtra("host", Vlc.HOST).putExtra("port", Vlc.PORT);
		// in the app's process, whose main screen holds the password
		RemoteControllerService service = Robolectric.buildService(RemoteControllerService.class, pause).create().startCommand(0, 1).get();
		assertTrue(reached("<state>paused<"));
		// no extras: the address of the last start is used
		service.onStartCommand(new Intent("com.valrito.vlcdirectprofree.ACTION_STOP"), 0, 2);
		assertTrue(reached("<state>stopped<"));
	}

	/** Forwards each connection on a loopback port to VLC and keeps the request lines. */
	static final class Relay extends Thread {
		/**
		 * Port 0 gives a free port; the socket listens only on loopback, with a backlog of 5.
		 */
		final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		/**
		 * Synchronized, since the relay thread adds to it while the test thread reads it.
		 */
		final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

		Relay() throws Exception {
			// A daemon thread does not keep the JVM alive if a test ends without closing the
			// socket.
			setDaemon(true);
			start();
		}

		@Override
		public void run() {
			// Any exception, including the one from tearDown closing the socket, ends the loop and
			// the thread quietly.
			try {
				while (true) {
					// Connections are served one at a time, and each client gets a new socket to
					// VLC.
					try (Socket client = server.accept(); Socket vlc = new Socket(Vlc.HOST, Integer.parseInt(Vlc.PORT))) {
						InputStream in = client.getInputStream();
						StringBuilder head = new StringBuilder();
						// Reads byte by byte up to the blank line that ends the headers, or to end
						// of stream; no body is read.
						for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0;)
							head.append((char) c);
						// Keeps only the request line, e.g. "GET
						// /requests/status.xml?command=key&val=nav-up HTTP/1.1".
						requests.add(head.substring(0, head.indexOf("\r\n")));
						OutputStream out = vlc.getOutputStream();
						// The Connection header is rewritten to close, so VLC closes after its
						// reply and the copy below can end; ISO-8859-1 turns each char back into
						// the byte it was read from.
						out.write(head.toString().replaceAll("(?i)Connection: [^\r]*", "Connection: close").getBytes("ISO-8859-1"));
						// Copies VLC's whole reply to the client until VLC closes the connection.
						vlc.getInputStream().transferTo(client.getOutputStream());
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
