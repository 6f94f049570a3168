/*
 * Tests the app's main screen, player and settings screens under Robolectric against a running VLC
 * reached through the Vlc helper, checking three things: what VLC reports in status.xml, what its
 * RTSP server describes, and what the emulated MediaPlayer was given. Most tests make media files
 * with Vlc.media, open the main screen through main(), and tap files so the app asks VLC to play
 * them. The helpers share two fields. setUp stores each newly created MediaPlayer in decoder, and
 * runServices replaces monitor, which tearDown destroys. Waits poll against deadlines, so a
 * stalled VLC fails an assertion instead of hanging the run.
 */
package com.valrito.vlcdirectprofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Streaming from VLC to this device (internal and external player, streaming settings, next and
 * previous with the device target, target switch) against Debian's VLC. VLC transcodes to RTSP
 * inside the test's network namespace; Robolectric's MediaPlayer stands in for the phone's decoder,
 * told about the RTSP source.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamingTest {
	/**
	 * Set by runServices, which hands the previous controller to Device.runMonitor and keeps what
	 * it returns; it stays null in tests that never call main() or openPlayer.
	 */
	private ServiceController<VLCMonitor> monitor;
	/**
	 * Holds the most recently created MediaPlayer, so after next, previous or a resume it points
	 * at the new player, not the first one; it is null until the app creates a player.
	 */
	private MediaPlayer decoder;

	@Before
	public void setUp() throws Exception {
		// Starting from a stopped VLC with an empty playlist keeps a file queued by an earlier
		// test from satisfying the streaming() waits.
		Vlc.reset();
		Device.addMediaViewColumns();
		// commit() writes synchronously, so the host, port, password and device target are in
		// place before the activity reads them; tests that want another target or player overwrite
		// these keys before calling main().
		prefs().edit().putString("VLCHost", Vlc.HOST).putString("VLCPort", Vlc.PORT).putString("VLCHTTPPassword", Vlc.PASSWORD)
				.putInt("Target", VLCDirect.TARGET_DEVICE).commit();
		// The listener fires on every creation, so decoder always refers to the newest player.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> decoder = mp);
	}

	@After
	public void tearDown() throws Exception {
		// Null when the test never ran main() or openPlayer, as in the old-VLC test.
		if (monitor != null)
			monitor.destroy();
		PlayerController.release();
		// Resets VLC again so a stream left playing cannot leak into the next test.
		Vlc.reset();
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static void idle() {
		// Runs everything queued on the main looper, such as posted UI updates and delivered
		// broadcasts, so assertions see their effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The main screen as Android starts it, with the monitor service it starts, and an empty playlist. */
	private VLCDirect main() throws Exception {
		VLCDirect activity = Robolectric.buildActivity(VLCDirect.class).setup().get();
		// The monitor must be running before the connection wait below can succeed.
		runServices();
		// Polls every 50 ms for up to 6 s; after the deadline the assertion fails the test instead
		// of waiting on.
		long end = System.currentTimeMillis() + 6000;
		while (!VLCMonitor.getStatus().isConnected() && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertTrue(VLCMonitor.getStatus().isConnected());
		// Clears playback state so later playlist rows and positions count only what this test
		// queues.
		PlaybackState.getInstance().clear();
		return activity;
	}

	private void runServices() {
		monitor = Device.runMonitor(monitor);
	}

	/** Taps the PC file in the files tab (its folder listed, as a tap on the folder does); the activity it starts. */
	private static Intent tapPcFile(VLCDirect activity, File file) {
		// Drains earlier started intents so the intent returned at the end belongs to this tap and
		// not to an earlier screen.
		while (shadowOf(activity).getNextStartedActivity() != null)
			; // screens started before, such as the tips
		activity.loadDirectory(file.getParent());
		ListView files = (ListView) activity.findViewById(R.id.pcfiles);
		FileListAdapter adapter = (FileListAdapter) files.getAdapter();
		// Rows are matched by name. If no row matches, nothing is clicked and the method returns
		// null; it also returns null when the tap makes VLC play without starting a screen, as in
		// the VLC-target test.
		for (int i = 0; i < adapter.items.size(); i++)
			if (((FileEntry) adapter.items.get(i)).name.equals(file.getName()))
				shadowOf(files).performItemClick(i);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The Player for the started intent, its surface created as Android does once it is shown. */
	private ActivityController<Player> openPlayer(Intent started) throws Exception {
		// Fails early if the tap started anything other than Player, such as the external
		// ACTION_VIEW intent.
		assertEquals(Player.class.getName(), started.getComponent().getClassName());
		ActivityController<Player> pc = Robolectric.buildActivity(Player.class, started).setup();
		runServices();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) pc.get().findViewById(R.id.player)).getFakeSurfaceHolder();
		// The callbacks are copied to an array first, so a callback that changes the holder's list
		// does not disturb this loop.
		for (SurfaceHolder.Callback cb : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0]))
			cb.surfaceCreated(holder);
		return pc;
	}

	private static DataSource rtsp(int port) {
		// The URL must equal the one the app gives its MediaPlayer, and it must be registered with
		// the shadow before the app sets it; tests compare this DataSource with the decoder's.
		DataSource source = DataSource.toDataSource("rtsp://" + Vlc.HOST + ":" + port + "/vlcdirect.sdp");
		// Media info of 20000 ms duration, matching the 20 s clips, with no preparation delay, so
		// preparing completes on the next idle.
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(20000, 0));
		return source;
	}

	/** The phone's decoder prepares the RTSP stream and, for video, reports the size it decodes. */
	private void decoderReports(int width, int height) {
		// Lets the queued prepare finish before the assertion checks it.
		idle();
		assertTrue(shadowOf(decoder).isPrepared());
		// Callers pass 0 for audio streams, which skips the size report.
		if (width > 0)
			PlayerController.getInstance().onVideoSizeChanged(decoder, width, height);
		// Runs whatever the size report queued before checking that playback started.
		idle();
		assertTrue(PlayerController.getInstance().isPlaying());
	}

	/** Waits (bounded) until VLC plays the file; its status. */
	private static String streaming(String name) throws Exception {
		// Vlc.await matches with DOTALL, so the state and filename may sit on different lines, but
		// the state must come before the filename in the XML.
		String s = Vlc.await("<state>playing</state>.*filename'>" + name + "<", 8000);
		// await returns the last status even after a timeout, so both parts are checked again,
		// with the status as the failure message.
		assertTrue(s, s.contains("filename'>" + name + "<") && s.contains("<state>playing<"));
		return s;
	}

	/**
	 * RTSP DESCRIBE of the app's stream on VLC's RTSP server: the reply with its SDP. VLC may play
	 * before its stream has both media, so it asks again (bounded: 5 s) until the SDP has them.
	 */
	private static String describe(int port) throws Exception {
		// Starting from "" makes the loop run at least once. Each pass opens a new connection,
		// sends one DESCRIBE with CSeq 1 and reads a single chunk of at most 8192 bytes. After 5 s
		// the last reply is returned as it is, for the caller to assert on.
		String reply = "";
		for (long end = System.currentTimeMillis() + 5000; !(reply.contains("m=video") && reply.contains("m=audio"))
				&& System.currentTimeMillis() < end; Thread.sleep(200))
			try (Socket s = new Socket("127.0.0.1", port)) {
				// A reply slower than 3 s throws out of describe instead of being retried, as does
				// a refused connection.
				s.setSoTimeout(3000);
				OutputStream out = s.getOutputStream();
				out.write(("DESCRIBE rtsp://127.0.0.1:" + port + "/vlcdirect.sdp RTSP/1.0\r\nCSeq: 1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				byte[] buf = new byte[8192];
				int n = s.getInputStream().read(buf);
				// A read of -1 (closed with no data) becomes an empty reply through Math.max.
				reply = new String(buf, 0, Math.max(n, 0), StandardCharsets.US_ASCII);
			}
		return reply;
	}

	/** A touch with a finger at each x, all at y = 100. */
	private static MotionEvent touch(int action, float... xs) {
		// Pointer ids equal their indexes, so the second finger is id 1, the one the pointer-index
		// shift in the test refers to.
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		int[] ids = new int[xs.length];
		for (int i = 0; i < xs.length; i++) {
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
			ids[i] = i;
		}
		// Times, meta state, device, edge flags, source and flags are 0, and both precisions are
		// 1; only the action and the pointers shape the gesture.
		return MotionEvent.obtain(0, 0, action, xs.length, ids, coords, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Records the fixed size Player gives its surface (Robolectric's surface holder drops it). */
	private static int[] fixedSizeOf(Player player) throws Exception {
		// Replaces Player's private holder with a proxy that forwards every call to the holder it
		// replaced and copies the setFixedSize arguments into the returned array. It must run
		// after openPlayer and before the size report, and the array stays {0, 0} until
		// setFixedSize is called.
		Field field = Player.class.getDeclaredField("surfaceHolder");
		field.setAccessible(true);
		SurfaceHolder real = (SurfaceHolder) field.get(player);
		int[] size = new int[2];
		field.set(player, Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] { SurfaceHolder.class }, (proxy, m, args) -> {
			if (m.getName().equals("setFixedSize")) {
				size[0] = (Integer) args[0];
				size[1] = (Integer) args[1];
			}
			// args is null for methods without parameters, which Method.invoke accepts.
			return m.invoke(real, args);
		}));
		return size;
	}

	@Test
	public void internalPlayerStreamsPcFileWithItsControls() throws Exception {
		File dir = Vlc.dir("stream");
		File first = Vlc.media(dir, "first.mkv", "video", 20);
		File second = Vlc.media(dir, "second.mkv", "video", 20);
		VLCDirect activity = main();
		// Registered before the taps, so the player the app creates can prepare this source.
		DataSource source = rtsp(5554);
		tapPcFile(activity, first);
		tapPcFile(activity, second);
		// Row 1 is second.mkv, the second file queued; clicking it is what starts Player.
		shadowOf((ListView) activity.findViewById(R.id.playlist)).performItemClick(1); // the playlist tab's row
		ActivityController<Player> pc = openPlayer(shadowOf(activity).getNextStartedActivity());
		Player player = pc.get();

		streaming("second.mkv");
		assertTrue(describe(5554).startsWith("RTSP/1.0 200"));
		assertEquals(source, shadowOf(decoder).getDataSource());
		// Installed before the size report, so the fixed size it triggers is captured.
		int[] fixed = fixedSizeOf(player);
		decoderReports(VlcCommands.videoWidth, VlcCommands.videoHeight);
		Display d = player.getWindowManager().getDefaultDisplay();
		// The scale is the larger of the two video-to-display ratios but never below 1, so video
		// only shrinks. For instance, 1280x720 on a 640x480 display gives max(2, 1.5) = 2, so the
		// fixed size is 640x360.
		float scale = Math.max(1f, Math.max((float) VlcCommands.videoWidth / d.getWidth(), (float) VlcCommands.videoHeight / d.getHeight()));
		assertEquals((int) (VlcCommands.videoWidth / scale), fixed[0]);
		assertEquals((int) (VlcCommands.videoHeight / scale), fixed[1]);

		TextView status = (TextView) player.findViewById(R.id.mediacontroller_status);
		// Idles after each sleep so the monitor's broadcasts reach the player, for up to 3 s;
		// 00:20 is the clip length.
		for (long end = System.currentTimeMillis() + 3000; !status.getText().toString().matches("\\d\\d:\\d\\d/00:20 - second.mkv")
				&& System.currentTimeMillis() < end; idle())
			Thread.sleep(100); // the monitor's polls, broadcast to the player
		assertTrue(status.getText().toString(), status.getText().toString().matches("\\d\\d:\\d\\d/00:20 - second.mkv"));
		assertEquals(View.VISIBLE, player.findViewById(R.id.controller_layout).getVisibility());
		assertEquals(View.VISIBLE, player.findViewById(R.id.pl_previous).getVisibility());
		// With the last of two files playing, previous shows and next is hidden.
		assertEquals(View.INVISIBLE, player.findViewById(R.id.pl_next).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.imageviewer).getVisibility());

		shadowOf(player).clickMenuItem(R.id.player_selectvideoaspect);
		// Item 3 is the one the toast must report as 16:9.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Aspect: 16:9 ("));
		// The greedy ".*x" keeps only the digits after the last x, which is the fitted height; for
		// instance "(640x360)" yields 360.
		int fitted = Integer.parseInt(ShadowToast.getTextOfLatestToast().replaceAll(".*x(\\d+)\\)", "$1"));
		View frame = player.findViewById(R.id.player_frame);
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		// The second finger lands at index 1 with the two fingers 100 apart; the move spreads them
		// to 200 apart.
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 250)); // fingers twice as far apart
		// Although the spread doubled, the expected height is 1.1 times the fitted height, not
		// twice it.
		assertEquals((int) (fitted * 1.1f), player.findViewById(R.id.player).getLayoutParams().height);
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 250));
		shadowOf(player).clickMenuItem(R.id.player_selectaudiotrack);
		ListAdapter audio = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		assertEquals(2, audio.getCount());
		// Two tracks, matching the eng and spa tracks Vlc.media writes, accepted in either order.
		assertTrue((audio.getItem(0) + " " + audio.getItem(1)).matches("(1\\. English 2\\. Spanish|2\\. Spanish 1\\. English)"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(player).clickMenuItem(R.id.player_selectsubtitlestrack);
		// Entry 0 is "Disable"; clicking it turns subtitles off.
		assertEquals("Disable", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

		SeekBar seek = (SeekBar) player.findViewById(R.id.mediacontroller_progress);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
		// Wrapping setProgress in start and stop tracking mimics a user's drag rather than a
		// programmatic change.
		drag.onStartTrackingTouch(seek);
		seek.setProgress(50);
		drag.onStopTrackingTouch(seek);
		// Accepts VLC times from 9 through 19 s, and the matched status must still name
		// second.mkv.
		assertTrue(Vlc.await("<time>(9|1\\d)</time>", 3000).contains("filename'>second.mkv<"));

		// Each move creates a new MediaPlayer, so the decoder has to report again before the next
		// step.
		player.findViewById(R.id.pl_previous).performClick();
		streaming("first.mkv");
		decoderReports(VlcCommands.videoWidth, VlcCommands.videoHeight);
		player.findViewById(R.id.pl_next).performClick();
		streaming("second.mkv");
		decoderReports(VlcCommands.videoWidth, VlcCommands.videoHeight);

		// The first click pauses VLC and the second resumes it.
		player.findViewById(R.id.pause).performClick();
		assertEquals("paused", Vlc.field(Vlc.await("<state>paused</state>", 3000), "state"));
		player.findViewById(R.id.pause).performClick();
		streaming("second.mkv");
		decoderReports(VlcCommands.videoWidth, VlcCommands.videoHeight);
		// Closing the player leaves VLC paused rather than stopped.
		pc.pause().stop().destroy();
		assertEquals("paused", Vlc.field(Vlc.await("<state>paused</state>", 3000), "state"));
	}

	/** A VLC 1.x as the app sees it: status.xml without an API version. Keeps the request lines. */
	private static List<String> oldVlc(ServerSocket server) {
		// Synchronized because the server thread adds lines while the test reads them.
		List<String> requests = Collections.synchronizedList(new ArrayList<String>());
		Thread thread = new Thread(() -> {
			try {
				// Serves one connection at a time until accept throws when the test closes the
				// server; the empty catch then ends the thread.
				while (true)
					try (Socket client = server.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
						// Only the request line is kept, for example "GET /requests/status.xml?...
						// HTTP/1.1".
						requests.add(in.readLine());
						// Skips the headers up to the blank line. If the client closes early,
						// readLine returns null and the exception ends the thread.
						while (!in.readLine().isEmpty())
							;
						// An HTTP/1.0 reply with no Content-Length, so the body ends when the
						// socket closes; the status has no API version.
						client.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n<root><state>stop</state><volume>0</volume></root>".getBytes(StandardCharsets.ISO_8859_1));
					}
			} catch (Exception e) {
			}
		});
		// Daemon, so a thread blocked in accept cannot keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return requests;
	}

	// VLC 1.x gets the transcode options inline in its input
	@Test
	public void oldVlcGetsTheStreamsAudioBitrate() throws Exception {
		// Port 0 picks a free port, with a backlog of 5, on loopback only.
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			List<String> requests = oldVlc(server);
			String port = String.valueOf(server.getLocalPort());
			VLCMonitor.setConnection("127.0.0.1", port, Vlc.PASSWORD);
			VLCMonitor.updateStatus();
			// The fake's status has no API version, and the app's resulting protocol version must
			// be 1.
			assertEquals(1, StatusInfo.protocolVersion);
			VlcCommands.playMedia("127.0.0.1", port, "/media/clip.mov", "");
			// The play command is the last request the fake received.
			String play = requests.get(requests.size() - 1);
			// Expects "sout-transcode-ab=<bitrate> " URL-encoded, with %3D and %20.
			assertTrue(play, play.contains("in_play") && play.contains("sout-transcode-ab%3D" + VlcCommands.audioBitrate + "%20"));
		} finally {
			// Runs even when an assertion fails, so later tests talk to the real VLC again.
			VLCMonitor.setConnection(Vlc.HOST, Vlc.PORT, Vlc.PASSWORD);
			VLCMonitor.updateStatus();
		}
	}

	@Test
	public void externalPlayerOpensTheRtspStream() throws Exception {
		File clip = Vlc.media(Vlc.dir("stream"), "first.mkv", "video", 20);
		// With this preference the tap starts an ACTION_VIEW intent for the RTSP URL instead of
		// Player.
		prefs().edit().putString("Player", "external_player").commit();
		Intent view = tapPcFile(main(), clip);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("rtsp://" + Vlc.HOST + ":5554/vlcdirect.sdp", view.getDataString());
		streaming("first.mkv");
		assertTrue(describe(5554).contains("m=video"));
	}

	/** Taps the preference's row in the settings screen. */
	private static void clickPreference(PreferenceActivity screen, String key) {
		// Idles first so the list adapter holds the preference rows, and matches rows by identity.
		idle();
		ListView list = screen.getListView();
		Preference preference = screen.findPreference(key);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) == preference)
				shadowOf(list).performItemClick(i);
		idle();
	}

	/** Types the value into the setting's dialog and presses OK; whether it was saved. */
	private static boolean enter(PreferenceActivity screen, String key, String value) {
		clickPreference(screen, key);
		EditTextPreference preference = (EditTextPreference) screen.findPreference(key);
		preference.getEditText().setText(value);
		((AlertDialog) preference.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// False when the app refused the value and the stored string differs.
		return value.equals(prefs().getString(key, null));
	}

	/** ffprobe (Debian's ffmpeg) on the RTSP stream: width,height,frame rate of its video. */
	private static String probe(int port) throws Exception {
		// Uses UDP transport and only the video stream, and prints "width,height,num/den" CSV with
		// no section prefix, for example "400,240,20/1".
		Process p = new ProcessBuilder("ffprobe", "-v", "error", "-rtsp_transport", "udp", "-select_streams", "v", "-show_entries",
				"stream=width,height,r_frame_rate", "-of", "csv=p=0", "rtsp://127.0.0.1:" + port + "/vlcdirect.sdp").start();
		// Bounded to 20 s; after a forced kill the result is whatever ffprobe had written.
		if (!p.waitFor(20, java.util.concurrent.TimeUnit.SECONDS))
			p.destroyForcibly();
		return new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
	}

	@Test
	public void streamingSettingsRefuseNonIntegersResetAndReachTheTranscode() throws Exception {
		File clip = Vlc.media(Vlc.dir("stream"), "first.mkv", "video", 20);
		VLCDirect activity = main();
		shadowOf(activity).clickMenuItem(R.id.settings);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		Preferences general = Robolectric.buildActivity(Preferences.class, settings).setup().get();
		clickPreference(general, "StreamingSettings");
		StreamingPreferences screen = Robolectric.buildActivity(StreamingPreferences.class, shadowOf(general).getNextStartedActivity()).setup().get();

		// A non-integer is refused and the stored value stays 25.
		assertFalse(enter(screen, "FPS", "abc"));
		assertEquals("25", prefs().getString("FPS", null));
		assertEquals("Current value: 25", screen.findPreference("FPS").getSummary());
		// && stops at the first refused value, so the assertion also names no later key.
		assertTrue(enter(screen, "FPS", "20") && enter(screen, "VBITRATE", "700") && enter(screen, "ABITRATE", "96")
				&& enter(screen, "RTSP_PORT", "5570") && enter(screen, "WIDTH", "400") && enter(screen, "HEIGHT", "240"));
		assertEquals("Current value: 5570", screen.findPreference("RTSP_PORT").getSummary());

		// Returns the result as the settings screen would when closed, putting the test back on
		// the main screen.
		shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null); // back on the main screen
		DataSource source = rtsp(5570);
		openPlayer(tapPcFile(activity, clip));
		streaming("first.mkv");
		assertEquals(source, shadowOf(decoder).getDataSource());
		String sdp = describe(5570);
		// The b=AS lines carry the video and audio bitrates just entered, in kbit/s.
		assertTrue(sdp, sdp.contains("b=AS:700") && sdp.contains("b=AS:96"));
		// Width, height and frame rate from the settings reach the transcode.
		assertEquals("400,240,20/1", probe(5570));

		clickPreference(screen, "ResetToDefaults");
		// Expected defaults in key order: FPS, VBITRATE, ABITRATE, FILECACHE, TTL, RTSP_PORT,
		// WIDTH, HEIGHT.
		assertEquals("25/1024/128/500/128/5554/" + VlcCommands.screenHeight + "/" + VlcCommands.screenWidth, prefs().getString("FPS", "") + "/"
				+ prefs().getString("VBITRATE", "") + "/" + prefs().getString("ABITRATE", "") + "/" + prefs().getString("FILECACHE", "") + "/"
				+ prefs().getString("TTL", "") + "/" + prefs().getString("RTSP_PORT", "") + "/" + prefs().getString("WIDTH", "") + "/"
				+ prefs().getString("HEIGHT", ""));
	}

	@Test
	public void deviceTargetNextAndPreviousMoveTheStream() throws Exception {
		File dir = Vlc.dir("stream");
		File a = Vlc.media(dir, "a.mp3", "audio", 20);
		File b = Vlc.media(dir, "b.mp3", "audio", 20);
		VLCDirect activity = main();
		DataSource source = rtsp(5554);
		tapPcFile(activity, a);
		// Tapping b while a is queued opens Player on b.
		ActivityController<Player> pc = openPlayer(tapPcFile(activity, b));
		streaming("b.mp3");
		// Audio, so no size is reported.
		decoderReports(0, 0);
		ImageView icon = (ImageView) pc.get().findViewById(R.id.imageviewer);
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertEquals(R.drawable.audio_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// Stopped but not destroyed, so the main screen's buttons drive the stream.
		pc.pause().stop(); // back on the main screen: an audio stream plays on

		activity.findViewById(R.id.backward).performClick();
		streaming("a.mp3");
		decoderReports(0, 0);
		// The new decoder after backward gets the same RTSP source.
		assertEquals(source, shadowOf(decoder).getDataSource());
		activity.findViewById(R.id.forward).performClick();
		streaming("b.mp3");
		decoderReports(0, 0);
		pc.destroy();
	}

	@Test
	public void streamEndWhileVlcIsPausedDoesNotFreezeTheApp() throws Exception {
		File a = Vlc.media(Vlc.dir("stream"), "a.mp3", "audio", 20);
		// The return value is unused; only the registration matters.
		rtsp(5554);
		ActivityController<Player> pc = openPlayer(tapPcFile(main(), a));
		streaming("a.mp3");
		decoderReports(0, 0);
		pc.get().findViewById(R.id.pause).performClick();
		long end = System.currentTimeMillis() + 4000;
		// Waits up to 4 s for the monitor to see VLC paused, so completion arrives in that state.
		while (!VLCMonitor.getStatus().isPaused() && System.currentTimeMillis() < end)
			Thread.sleep(50); // the monitor's poll sees VLC paused
		long start = System.currentTimeMillis();
		shadowOf(decoder).invokeCompletionListener(); // the phone's player reports the stream ended
		// The completion call itself must return within 4 s.
		assertTrue(System.currentTimeMillis() - start < 4000);
		// VLC stays paused after the phone's stream ends.
		assertTrue(Vlc.status().contains("<state>paused</state>"));
		pc.pause().stop().destroy();
	}

	@Test
	public void targetSwitchesBetweenVlcAndThisDevice() throws Exception {
		File clip = Vlc.media(Vlc.dir("stream"), "a.mp3", "audio", 20);
		// Written before main() so the screen starts with the VLC target.
		prefs().edit().putInt("Target", VLCDirect.TARGET_VLC).commit();
		VLCDirect activity = main();
		ImageView target = (ImageView) activity.findViewById(R.id.target);
		assertEquals("Target: VLC", activity.getActionBar().getTitle());

		// Tapping the target icon switches to this device.
		target.performClick();
		assertEquals(VLCDirect.TARGET_DEVICE, prefs().getInt("Target", -1));
		assertEquals(R.drawable.android56x56, shadowOf(target.getDrawable()).getCreatedFromResId());
		assertEquals("Target: Android", activity.getActionBar().getTitle());
		assertEquals(View.GONE, activity.findViewById(R.id.volume).getVisibility());
		assertEquals(Player.class.getName(), tapPcFile(activity, clip).getComponent().getClassName());

		// The home item switches back to VLC.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(VLCDirect.TARGET_VLC, prefs().getInt("Target", -1));
		assertEquals(R.drawable.vlcicon56x56, shadowOf(target.getDrawable()).getCreatedFromResId());
		assertEquals("Target: VLC", activity.getActionBar().getTitle());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.volume).getVisibility());
		assertEquals(null, tapPcFile(activity, clip)); // no player here: VLC plays it
		streaming("a.mp3");
	}
}
