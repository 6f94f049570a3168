/*
 * Robolectric tests that drive the main screen's PC-files tab and VLC-playlist tab against a
 * running VLC reached through the Vlc helper. setUp lays out a folder tree of media, subtitle and
 * other files under pc and calls Vlc.reset, which tearDown calls again. start writes the
 * connection and path preferences, builds the activity, waits for the file list and switches to
 * the files tab; each test must call it before touching activity or files. After every UI action
 * the helpers pump the main looper so listeners, dialogs and list updates land before assertions.
 * VLC applies commands on its own time, so assertVlc polls its HTTP pages instead of reading them
 * once.
 */
package com.valrito.vlcdirectprofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * The PC's files (tab 3) and VLC's playlist (tab 4) against the
 * real VLC, on folders and media under target/media/pc.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesAndPlaylistTest {
	/**
	 * pc is the browsing root and music a subfolder of it; song and tune are the media files whose
	 * paths later assertions compare against.
	 */
	private File pc, music, song, tune;
	/**
	 * Both are null until start runs, and each start call replaces them with a fresh activity and
	 * list.
	 */
	private VLCDirect activity;
	private ListView files;

	@Before
	public void setUp() throws Exception {
		// The tree gives pc three folders (dvd, empty, music), two mp3 files and four non-media
		// files; the browse test expects these nine entries in that order.
		pc = Vlc.dir("pc");
		music = Vlc.dir("pc/music");
		Vlc.dir("pc/dvd/AUDIO_TS");
		Vlc.media(Vlc.dir("pc/dvd/VIDEO_TS"), "VTS_01_1.VOB", "audio", 20); // no IFO: VLC plays the folder's title file
		Vlc.dir("pc/empty");
		song = Vlc.media(pc, "song.mp3", "audio", 20);
		tune = Vlc.media(pc, "tune.mp3", "audio", 20);
		Vlc.media(music, "beep.mp3", "audio", 20);
		Vlc.media(music, "tone.mp3", "audio", 20);
		// subtitles VLC does not find by itself (it skips .txt), so they show only when the app sends them
		for (String name : new String[] { "song.txt", "tune.en.txt", "tune.es.txt", "notes.dat" })
			if (!new File(pc, name).exists())
				Files.writeString(new File(pc, name).toPath(), "1\n00:00:00,000 --> 00:00:19,000\n" + name + "\n");
		// Each test assumes an empty playlist and stopped playback, so whatever earlier tests left
		// in VLC is cleared first.
		Vlc.reset();
	}

	@After
	public void tearDown() throws Exception {
		// Clears VLC again so this test's playlist does not reach the next one.
		Vlc.reset();
	}

	/** Starts the main screen as Android does, with VLC at the given port and the files tab at path. */
	private void start(String path, String port) throws Exception {
		// Must run before the activity is built: the app's media queries name the artist and album
		// view columns, which the test provider's table otherwise lacks.
		Device.addMediaViewColumns();
		Context c = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the activity reads these values when it is created; the
		// two shown flags suppress the first-start screens, and LastPath chooses the folder the
		// files tab opens in.
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString("VLCHost", Vlc.HOST).putString("VLCPort", port)
				.putString("VLCHTTPPassword", Vlc.PASSWORD).putBoolean("FirstStartWizardShown", true).putBoolean("TipsShown", true)
				.putString("VLCDirectVersion", StreamValidator.getVersionName(c)).putString("LastPath", path).commit();
		// The monitor gets the same host, port and password as the preferences, and one status
		// update runs before the activity exists.
		VLCMonitor.setConnection(Vlc.HOST, port, Vlc.PASSWORD);
		VLCMonitor.updateStatus();
		// Lists non-media files as well; the fileview button in the browse test toggles between
		// this nine-entry view and the five-entry media view.
		VLCDirect.showAllFiles = true;
		activity = Robolectric.buildActivity(VLCDirect.class).setup().get();
		files = (ListView) activity.findViewById(R.id.pcfiles);
		// The listing arrives asynchronously, so this polls every 20 ms for up to 5 s, idling the
		// looper each time so the posted result is delivered; the loop stops at the deadline
		// whether or not the adapter appeared.
		for (long end = System.currentTimeMillis() + 5000; files.getAdapter() == null && System.currentTimeMillis() < end; Thread.sleep(20))
			idle();
		((TabHost) activity.findViewById(R.id.tabHost)).setCurrentTab(2);
	}

	private void start() throws Exception {
		start(pc.getPath(), Vlc.PORT);
	}

	/**
	 * Runs every task now due on the main looper; each action helper ends with it.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds each row's view and reads text1, so the names are the labels the user sees, in
	 * adapter order.
	 */
	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < files.getAdapter().getCount(); i++)
			names.add(((TextView) files.getAdapter().getView(i, null, files).findViewById(android.R.id.text1)).getText().toString());
		return names;
	}

	/**
	 * The text is shown as VLC reported it, so it can end in a slash or keep a ".." segment, as
	 * the browse test shows.
	 */
	private String currentDir() {
		return ((TextView) activity.findViewById(R.id.currentDir)).getText().toString();
	}

	/**
	 * Goes through the list's item-click listener with no row view, using the position as the id
	 * too.
	 */
	private void tap(ListView list, int position) {
		list.performItemClick(null, position, position);
		idle();
	}

	/**
	 * Calls the long-click listener directly, skipping touch timing; the list must already have
	 * one set.
	 */
	private void longPress(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		idle();
	}

	/** A finger held on the row past the long-press time, then lifted, on the playlist tab. */
	private void holdFinger(ListView list, int position) {
		((TabHost) activity.findViewById(R.id.tabHost)).setCurrentTab(3);
		idle();
		// getChildAt takes an index among visible rows, so position 3 with first visible 2 gives
		// child 1; the row must be on screen.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the clock 500 ms past the long-press timeout fires the pending long press
		// while the finger is still down; the ACTION_UP that follows checks that lifting is not
		// also taken as a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * Clicks entry item in the list of the most recently shown dialog.
	 */
	private static void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * The same default preferences start wrote to, read back for saved paths and bookmarks.
	 */
	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Waits up to 5 s for VLC's /requests/path to match the pattern, then asserts it. */
	private static void assertVlc(String path, String pattern) throws Exception {
		// DOTALL lets . cross the line breaks in VLC's XML, so lookaheads can find tags anywhere
		// in the body.
		Pattern p = Pattern.compile(pattern, Pattern.DOTALL);
		String s = Vlc.get(path);
		// Refetches every 100 ms until the pattern matches or 5 s pass; the failure message shows
		// the last body fetched.
		for (long end = System.currentTimeMillis() + 5000; !p.matcher(s).find() && System.currentTimeMillis() < end; s = Vlc.get(path))
			Thread.sleep(100);
		assertTrue(path + " does not match " + pattern + ": " + s, p.matcher(s).find());
	}

	/** playlist.xml: the leaf VLC marks current is the one named name (attributes come in any order). */
	private static String current(String name) {
		// The lookahead finds the name anywhere in the tag without consuming it, so both <leaf
		// name="a.mp3" current="current"> and <leaf current="current" id="3" name="a.mp3"> match;
		// quoting keeps the dot in a.mp3 literal.
		return "<leaf(?=[^>]*name=\"" + Pattern.quote(name) + "\")[^>]*current=\"current\"";
	}

	/**
	 * Takes the next intent the main screen started, checks its target class, then builds and sets
	 * up that activity from the intent so the test drives the real screen.
	 */
	private <T> T startedActivity(Class<T> type) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return (T) Robolectric.buildActivity(type.asSubclass(android.app.Activity.class), started).setup().get();
	}

	// Browsing the PC's folders
	@Test
	public void browsesFoldersGoesUpAndKeepsLastPath() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false); // keys, not touch: the selection shows
		start();
		assertEquals(pc.getPath(), currentDir());
		// With every file shown, index 2 is the music folder, which the taps below open.
		assertEquals(List.of("dvd", "empty", "music", "notes.dat", "song.mp3", "song.txt", "tune.en.txt", "tune.es.txt", "tune.mp3"), names());
		assertEquals("Folder", ((TextView) files.getAdapter().getView(2, null, files).findViewById(android.R.id.text2)).getText().toString());

		// Hiding non-media drops notes.dat and the three .txt files; the second click restores all
		// nine.
		activity.findViewById(R.id.fileview).performClick();
		assertEquals(List.of("dvd", "empty", "music", "song.mp3", "tune.mp3"), names());
		activity.findViewById(R.id.fileview).performClick();
		assertEquals(9, files.getAdapter().getCount());

		tap(files, 2);
		assertEquals(music.getPath(), currentDir());
		assertEquals(List.of("beep.mp3", "tone.mp3"), names());
		assertEquals(music.getPath(), prefs().getString("LastPath", null));

		// Going up returns the parent path with a trailing slash and reselects music at position
		// 2, which shows because touch mode is off.
		activity.findViewById(R.id.dirBack).performClick();
		assertEquals(pc.getPath() + "/", currentDir());
		assertEquals(2, files.getSelectedItemPosition());

		tap(files, 2);
		// Back inside a subfolder goes up a level instead of finishing the screen.
		activity.onBackPressed();
		assertEquals(pc, new File(currentDir()).getCanonicalFile()); // VLC 3 keeps the "..": .../pc/music/../
		assertEquals(2, files.getSelectedItemPosition());
		assertFalse(activity.isFinishing());
	}

	// Drives
	@Test
	public void drivesButtonFollowsVlcsDriveList() throws Exception {
		start();
		// Asks VLC for its drive list directly, so the test holds whether or not the host reports
		// any drives.
		List drives = VlcCommands.getDrives(Vlc.HOST, Vlc.PORT);
		assertEquals(drives.isEmpty() ? View.GONE : View.VISIBLE, activity.findViewById(R.id.hardDrives).getVisibility());
		activity.findViewById(R.id.hardDrives).performClick();
		HardDrivesActivity screen = startedActivity(HardDrivesActivity.class);
		assertEquals(drives.size(), screen.getListView().getAdapter().getCount());
	}

	// Folder bookmarks
	@Test
	public void addsOpensAndDeletesFolderBookmark() throws Exception {
		start();
		// Opens music first, so the bookmark added next stores its path as the only entry.
		tap(files, 2);
		activity.findViewById(R.id.selectDirBookmark).performClick();
		BookmarksActivity bookmarks = startedActivity(BookmarksActivity.class);
		bookmarks.findViewById(R.id.bookmark_add).performClick();
		assertEquals(music.getPath(), prefs().getString("DirBookmarks", null));
		assertEquals("Bookmark added", ShadowToast.getTextOfLatestToast());
		assertTrue(bookmarks.isFinishing());

		// Leaving music first makes the bookmark's effect visible when it reopens the folder.
		activity.findViewById(R.id.dirBack).performClick();
		activity.findViewById(R.id.selectDirBookmark).performClick();
		bookmarks = startedActivity(BookmarksActivity.class);
		tap(bookmarks.getListView(), 0);
		assertEquals(music.getPath(), currentDir());
		assertTrue(bookmarks.isFinishing());

		activity.findViewById(R.id.selectDirBookmark).performClick();
		bookmarks = startedActivity(BookmarksActivity.class);
		// A long press asks for confirmation; ok removes the only bookmark, leaving an empty
		// string.
		longPress(bookmarks.getListView(), 0);
		ok();
		assertEquals("", prefs().getString("DirBookmarks", null));
		assertEquals("Bookmark removed", ShadowToast.getTextOfLatestToast());
	}

	// Playing a file with subtitles
	@Test
	public void playsFileWithItsSubtitleOrTheChosenOne() throws Exception {
		start();
		// song.mp3 has one matching subtitle, song.txt, and plays with it at once; tune.mp3 has
		// two, so a chooser appears instead.
		tap(files, names().indexOf("song.mp3"));
		assertVlc("status.xml", "(?=.*<state>playing</state>)(?=.*filename'>song.mp3<)(?=.*'Type'>Subtitle<)");
		assertVlc("playlist.xml", current("song.mp3"));
		assertEquals(song.getPath(), PlaybackState.getInstance().getCurrent().path);

		Vlc.reset(); // VLC 3 drops an in_play that comes within a second or two of one with a sub-file
		tap(files, names().indexOf("tune.mp3"));
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser lists both tune subtitles; entry 1 is the Spanish one picked next.
		assertEquals(2, chooser.getListView().getAdapter().getCount());
		assertEquals("tune.es.txt", chooser.getListView().getAdapter().getItem(1));
		choose(1);
		assertVlc("status.xml", "(?=.*<state>playing</state>)(?=.*filename'>tune.mp3<)(?=.*'Type'>Subtitle<)");
		assertEquals(tune.getPath(), PlaybackState.getInstance().getCurrent().path);
	}

	// Enqueue
	@Test
	public void enqueuesFileOrFolderMedia() throws Exception {
		start();
		// Entry 0 of a file's long-press menu enqueues without playing, so VLC stays stopped.
		longPress(files, names().indexOf("tune.mp3"));
		choose(0);
		assertVlc("playlist.xml", "tune.mp3");
		assertVlc("status.xml", "<state>stopped</state>");

		// A long press on a folder also opens it; entry 1 then adds its two files after tune.mp3
		// and starts beep.mp3.
		longPress(files, names().indexOf("music"));
		assertEquals(music.getPath(), currentDir());
		choose(1);
		assertVlc("playlist.xml", "tune.mp3.*beep.mp3.*tone.mp3");
		assertVlc("status.xml", "(?=.*<state>playing</state>)(?=.*filename'>beep.mp3<)");
	}

	// DVD folder
	@Test
	public void dvdFolderOffersToPlayThenOpensDvdControls() throws Exception {
		start();
		// The DVD folder asks before playing; after ok VLC plays the title file and the DVD
		// controls screen opens.
		tap(files, names().indexOf("dvd"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ok();
		assertVlc("status.xml", "(?=.*<state>playing</state>)(?=.*filename'>VTS_01_1.VOB<)");
		startedActivity(DVDControl.class);
	}

	private MediaItem row(ListView list, int position) {
		return (MediaItem) list.getAdapter().getItem(position);
	}

	// Playlist tab
	@Test
	public void playlistTabFetchesPlaysAndRemoves() throws Exception {
		VLCDirect.playedDeviceFiles.put(7, tune.getPath());
		for (String input : new String[] { "http://127.0.0.1:4444/7", "http://127.0.0.1:4444/8", song.getPath() })
			Vlc.get("status.xml?command=in_enqueue&input=" + URLEncoder.encode(input, "UTF-8"));
		start();
		shadowOf(activity).clickMenuItem(R.id.fetch_vlc_playlist);
		ListView playlist = (ListView) activity.findViewById(R.id.playlist);
		assertEquals(2, playlist.getAdapter().getCount());
		assertEquals("device://7", row(playlist, 0).displayPath);
		assertEquals("song.mp3", row(playlist, 1).displayPath);
		assertFalse(Vlc.get("playlist.xml").contains("4444/8"));

		tap(playlist, 1);
		assertVlc("status.xml", "(?=.*<state>playing</state>)(?=.*filename'>song.mp3<)");

		// The phone's own server runs while the device item plays and is destroyed in finally
		// whatever the outcome.
		HttpServerService phone = Robolectric.buildService(HttpServerService.class).create().get();
		try {
			tap(playlist, 0);
			// Device items are matched by VLC's current playlist id, taken from the row.
			assertVlc("status.xml", "(?=.*<state>playing</state>)(?=.*<currentplid>" + row(playlist, 0).id + "<)");
			holdFinger(playlist, 1); // the long press opens the dialog; lifting the finger plays nothing
			assertFalse(Vlc.await("filename'>song.mp3<", 2000).contains("filename'>song.mp3<"));
		} finally {
			phone.onDestroy();
		}

		// Entry 0 removes one item; entry 1 on the last row clears VLC's playlist, and the
		// empty-playlist view shows.
		longPress(playlist, 0);
		choose(0);
		assertEquals(1, playlist.getAdapter().getCount());
		assertFalse(Vlc.get("playlist.xml").contains("4444/7"));
		longPress(playlist, 0);
		choose(1);
		assertVlc("playlist.xml", "name=\"Playlist\"[^>]*>\\s*</node>");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_playlist).getVisibility());
	}

	/**
	 * Opens the online-video dialog, types url into its text field and confirms.
	 */
	private void onlineVideo(String url) {
		shadowOf(activity).clickMenuItem(R.id.onlinevideo);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(url);
		ok();
	}

	// Online video (Debian's VLC has no RTSP client: the URL is the phone's own server on loopback)
	@Test
	public void onlineVideoPlaysOnVlcOrOpensViewer() throws Exception {
		VLCDirect.playedDeviceFiles.put(9, song.getPath());
		String url = "http://127.0.0.1:4444/9";
		start();
		HttpServerService phone = Robolectric.buildService(HttpServerService.class).create().get();
		try {
			onlineVideo(url);
			assertVlc("status.xml", "(?=.*<state>playing</state>)(?=.*filename'>9<)");
			assertEquals(url, PlaybackState.getInstance().getCurrent().path);
		} finally {
			phone.onDestroy();
		}

		// Switching the target to the phone makes the same URL open a viewer activity and be saved
		// as LastRTSPURL.
		activity.findViewById(R.id.target).performClick();
		onlineVideo(url);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(url, viewer.getDataString());
		assertEquals(url, prefs().getString("LastRTSPURL", null));
	}

	// Online video error path: nothing typed
	@Test
	public void onlineVideoWithEmptyFieldDoesNothing() throws Exception {
		start();
		// An empty URL adds nothing to VLC, and with the phone as target no viewer starts.
		onlineVideo("");
		assertVlc("status.xml", "<state>stopped</state>");
		assertFalse(Vlc.get("playlist.xml").contains("<leaf"));
		activity.findViewById(R.id.target).performClick();
		onlineVideo("");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	// Browsing error path: VLC not reachable
	@Test
	public void notConnectedShowsDisconnectedView() throws Exception {
		// VLC is not on port 1, so the list is empty with the disconnected view shown; its fix
		// button opens preferences with scan set.
		start(pc.getPath(), "1");
		assertEquals(0, files.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_files_disconnected).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.no_files_folder_error).getVisibility());
		activity.findViewById(R.id.fix_connect).performClick();
		Intent prefsScreen = shadowOf(activity).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), prefsScreen.getComponent().getClassName());
		assertTrue(prefsScreen.getBooleanExtra("scan", false));
	}

	// Browsing error path: a folder that is empty or cannot be read
	@Test
	public void badFolderShowsFolderErrorAndGoesHome() throws Exception {
		// An empty folder shows the folder error; its fix button moves the tab to the home folder
		// "~".
		start(new File(pc, "empty").getPath(), Vlc.PORT);
		assertEquals(0, files.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_files_folder_error).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.no_files_disconnected).getVisibility());
		activity.findViewById(R.id.fix_current_folder).performClick();
		idle();
		assertEquals("~", currentDir());

		// A second start on a missing path falls back to "~" and saves that as LastPath.
		start("/no/such/folder", Vlc.PORT);
		assertEquals("~", currentDir());
		assertEquals("~", prefs().getString("LastPath", null));
	}
}
