package com.valrito.vlcdirectprofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone's own media: the video/image and audio tabs, the phone's
 * HTTP server on port 4444 that VLC fetches from, and files opened or shared from other apps,
 * against the real VLC. The media are real files made by ffmpeg and put into Robolectric's
 * MediaStore as an app does; its one table answers every media URI, so a file shows in both
 * the video and the image pass of tab 1 and the artist and album views list one row per song.
 * Image thumbnails come from it (NATIVE graphics); it makes none for videos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneMediaTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Holds at most one controller, because startServices adds one only while the list is empty.
	 * tearDown destroys whatever is left.
	 */
	private final List<ServiceController<HttpServerService>> services = new ArrayList<ServiceController<HttpServerService>>();

	@Before
	public void setUp() throws Exception {
		Vlc.reset();
		// commit() writes synchronously, so the values are stored before any activity reads them.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("VLCHost", Vlc.HOST).putString("VLCPort", Vlc.PORT)
				.putString("VLCHTTPPassword", Vlc.PASSWORD).putBoolean("FirstStartWizardShown", true).putBoolean("TipsShown", true).putString("VLCDirectVersion", "1.0").commit();
		VLCMonitor.setConnection(Vlc.HOST, Vlc.PORT, Vlc.PASSWORD);
		VLCMonitor.updateStatus();
		// These are static, so a search or selection from an earlier test would still filter this
		// test's lists.
		MediaCursorAdapter.setSelection(null);
		MediaCursorAdapter.setSearchArg(null);
	}

	@After
	public void tearDown() throws Exception {
		for (ServiceController<HttpServerService> service : services)
			service.destroy();
		// A server thread can outlive its service. Clearing the flag and sending one request to
		// 4444 lets it return from waiting on a connection and see the flag, then it is joined for
		// up to 3 s.
		HttpServerThread left = HttpServerThread.runningThread;
		if (left != null) {
			left.running = false;
			StreamValidator.fetchResponse("http://127.0.0.1:4444/", 1000);
			left.join(3000);
		}
		Vlc.reset();
	}

	/** Tab 1 lists the phone's videos and images by folder; a tap plays on VLC or opens on the phone. */
	@Test
	public void videoTabListsFoldersAndTapPlaysOnVlcOrOpensOnPhone() throws Exception {
		// The 20000 ms duration is what the row shows as "00:20".
		addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/Trip/", Vlc.media(Vlc.dir("phone"), "clip.mkv", "video", 20), "clip", null, null, 20000);
		File photo = image("photo.jpg");
		addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/Trip/", photo, "photo", null, null, 0);
		VLCDirect app = start(new Intent(context, VLCDirect.class));
		ExpandableListView list = (ExpandableListView) app.findViewById(R.id.video);
		waitFor(() -> list.getExpandableListAdapter() != null);
		VideoListAdapter adapter = (VideoListAdapter) list.getExpandableListAdapter();
		// Folders are matched by suffix because the group name is a full path under the storage
		// root.
		int movies = group(adapter, "Movies/Trip");
		int pictures = group(adapter, "Pictures/Trip");
		list.expandGroup(movies);
		list.expandGroup(pictures);
		// Media type 1 is a video row and 3 is an image row. Both lie in the expanded groups' flat
		// positions.
		int videoRow = row(list, movies, 1);
		int imageRow = row(list, pictures, 3);
		// The thumbnail arrives after the rows are laid out, so the wait lasts until the image row
		// holds a BitmapDrawable.
		waitFor(() -> list.getChildCount() > Math.max(videoRow, imageRow) && list.getChildAt(imageRow).findViewById(R.id.videoitem_icon) != null
				&& ((ImageView) list.getChildAt(imageRow).findViewById(R.id.videoitem_icon)).getDrawable() instanceof BitmapDrawable);
		assertTrue(text(list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(movies))), R.id.videogroup_folder).endsWith("Movies/Trip"));
		assertEquals("clip", text(list.getChildAt(videoRow), R.id.videoitem_title));
		assertEquals("00:20", text(list.getChildAt(videoRow), R.id.videoitem_length));
		assertEquals("(image)", text(list.getChildAt(imageRow), R.id.videoitem_length));
		assertEquals(StreamValidator.formatSize(photo.length()), text(list.getChildAt(imageRow), R.id.videoitem_description));

		list.performItemClick(list.getChildAt(videoRow), videoRow, 0);
		// Under Robolectric a tap only records the service start. startServices runs it.
		startServices();
		// Either order of state and length in status.xml is accepted.
		String status = Vlc.await("<state>playing</state>.*<length>20</length>|<length>20</length>.*<state>playing</state>", 10000);
		assertEquals("playing", Vlc.field(status, "state"));
		// VLC must fetch the file from the phone's server by the current play number, not by its
		// path.
		assertTrue(Vlc.get("playlist.xml").contains("uri=\"http://127.0.0.1:4444/" + VLCDirect.httpPlayCounter + "\""));

		// After the target button, the image tap must start a VIEW intent for a file: Uri on the
		// phone instead of sending anything to VLC.
		app.findViewById(R.id.target).performClick();
		list.performItemClick(list.getChildAt(imageRow), imageRow, 0);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("image/*", opened.getType());
		assertTrue(opened.getDataString().startsWith("file:///") && opened.getDataString().endsWith(".jpg"));
	}

	/** Tabs 1 and 2 with nothing on the phone: the empty views no_videos and no_audio. */
	@Test
	public void phoneWithoutMediaShowsNoVideosAndNoAudio() throws Exception {
		VLCDirect app = start(new Intent(context, VLCDirect.class));
		waitFor(() -> ((ExpandableListView) app.findViewById(R.id.video)).getExpandableListAdapter() != null
				&& ((ListView) app.findViewById(R.id.audio)).getAdapter() != null);
		assertEquals(View.VISIBLE, app.findViewById(R.id.no_videos).getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(R.id.no_audio).getVisibility());
	}

	/** A media store that cannot be queried gives the toast sorry_no_audio_found. */
	@Test
	public void unreadableMediaStoreSaysSorryNoAudioFound() throws Exception {
		// With no provider under the MediaStore authority, the audio query cannot be answered.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
		VLCDirect app = Robolectric.buildActivity(VLCDirect.class, new Intent(context, VLCDirect.class)).setup().get();
		assertEquals(app.getString(R.string.sorry_no_audio_found), ShadowToast.getTextOfLatestToast());
	}

	/** Tab 2: artists, albums and songs, the filter bars and the search field; a tapped song plays on VLC. */
	@Test
	public void audioTabNavigatesArtistAlbumSongAndPlaysTappedSong() throws Exception {
		File dir = Vlc.dir("phone");
		// Three songs by two artists. The artist view lists one row per song, so it starts with 3
		// rows.
		addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/", Vlc.media(dir, "a1.mp3", "audio", 3), "Alpha Song", "Alpha", "First", 3000);
		addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/", Vlc.media(dir, "b1.mp3", "audio", 4), "Beta One", "Beta", "Second", 4000);
		addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/", Vlc.media(dir, "b2.mp3", "audio", 5), "Beta Two", "Beta", "Second", 5000);
		VLCDirect app = start(new Intent(context, VLCDirect.class));
		((TabHost) app.findViewById(R.id.tabHost)).setCurrentTab(1);
		ListView list = (ListView) app.findViewById(R.id.audio);
		shown(list, 3);

		// Tapping Alpha leaves its one album (mode 1). Tapping that album leaves its one song
		// (mode 2).
		list.performItemClick(list.getChildAt(0), 0, 0);
		shown(list, 1);
		assertEquals(1, app.audioMode);
		assertEquals(View.VISIBLE, app.findViewById(R.id.artistfilter_layout).getVisibility());
		assertEquals("Alpha", text(list.getRootView(), R.id.filteredartist));
		list.performItemClick(list.getChildAt(0), 0, 0);
		shown(list, 1);
		assertEquals(2, app.audioMode);
		assertEquals("First", text(list.getRootView(), R.id.filteredalbum));
		// Clearing the album filter and then the artist filter returns to all 3 rows, with the
		// artist bar hidden.
		app.findViewById(R.id.albumfilter_layout).performClick();
		app.findViewById(R.id.artistfilter_layout).performClick();
		shown(list, 3);
		assertEquals(View.GONE, app.findViewById(R.id.artistfilter_layout).getVisibility());

		app.findViewById(R.id.search_audio).performClick();
		EditText search = (EditText) app.findViewById(R.id.audiofilter);
		assertEquals(View.VISIBLE, search.getVisibility());
		// "two" matches only "Beta Two", although its title is capitalised.
		search.setText("two");
		shown(list, 1);
		assertEquals("Beta Two", text(list.getChildAt(0), R.id.title));
		list.performItemClick(list.getChildAt(0), 0, 0);
		startServices();
		// Length 5 identifies b2.mp3, the only 5 s file.
		String status = Vlc.await("<length>5</length>", 10000);
		assertEquals("playing", Vlc.field(status, "state"));

		app.findViewById(R.id.albums).performClick();
		assertEquals(1, app.audioMode);
		app.findViewById(R.id.artists).performClick();
		assertEquals(0, app.audioMode);
		app.findViewById(R.id.songs).performClick();
		assertEquals(2, app.audioMode);
		shown(list, 3);
	}

	/** VLC fetches the tapped file from the phone's server on 4444 and seeks in it; stop ends the server. */
	@Test
	public void vlcFetchesFromPhoneServerSeeksAndStopEndsServer() throws Exception {
		addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/", Vlc.media(Vlc.dir("phone"), "clip.mkv", "video", 20), "clip", null, null, 20000);
		VLCDirect app = start(new Intent(context, VLCDirect.class));
		ExpandableListView list = (ExpandableListView) app.findViewById(R.id.video);
		waitFor(() -> list.getExpandableListAdapter() != null);
		int movies = group((VideoListAdapter) list.getExpandableListAdapter(), "Movies");
		list.expandGroup(movies);
		int videoRow = row(list, movies, 1);
		// The click handler is given no view, only the flat position.
		list.performItemClick(null, videoRow, 0);
		startServices();
		// A time of at least 1 s shows the stream is running before the seek.
		Vlc.await("<time>[1-9]</time>", 10000);

		SeekBar progress = (SeekBar) app.findViewById(R.id.progress);
		progress.setProgress(60);
		shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
		// The pattern accepts 11 to 19 s, so the seek must land past the 10 s the clip has had
		// time to play.
		String status = Vlc.await("<time>1[1-9]</time>", 5000);
		assertTrue(status, Integer.parseInt(Vlc.field(status, "time")) >= 11);
		assertEquals("playing", Vlc.field(status, "state"));

		app.findViewById(R.id.stop).performClick();
		// Stop only asks Android to stop the service. Destroying the controller runs onDestroy,
		// which must close the server. Removing it from the list keeps tearDown from destroying it
		// twice.
		assertEquals(HttpServerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		services.remove(0).destroy();
		assertEquals(null, HttpServerThread.server);
		assertFalse(listening());
		assertEquals("stopped", Vlc.field(Vlc.await("<state>stopped</state>", 5000), "state"));
	}

	/**
	 * The pause button starts the server with VLC idle; an unknown number gets 404, and the
	 * service stops itself (VLCCheckTask), which ends the server.
	 */
	@Test
	public void unknownNumberGets404AndIdleVlcStopsServer() throws Exception {
		VLCDirect app = start(new Intent(context, VLCDirect.class));
		app.findViewById(R.id.pause).performClick();
		startServices();
		waitFor(() -> HttpServerThread.server != null);
		// 999 was never handed out as a play number.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:4444/999").openConnection();
		assertEquals(404, c.getResponseCode());
		c.disconnect();
		HttpServerService service = services.get(0).get();
		// stopSelf is only recorded, so the test destroys the controller itself to end the server.
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		services.remove(0).destroy();
		assertFalse(listening());
	}

	/** A file shared (SEND, content: Uri) from another app plays on VLC after the confirmation. */
	@Test
	public void sharedFilePlaysOnVlcAfterConfirmation() throws Exception {
		Uri song = addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/", Vlc.media(Vlc.dir("phone"), "b2.mp3", "audio", 5), "Beta Two", "Beta", "Second", 5000);
		Intent share = new Intent(Intent.ACTION_SEND).setClass(context, VLCDirect.class).setType("audio/mpeg").putExtra(Intent.EXTRA_STREAM, song);
		start(share);
		confirmAndAwaitLength("5");
	}

	/** A file opened (VIEW, file: Uri) from another app plays on VLC after the confirmation. */
	@Test
	public void openedFilePlaysOnVlcAfterConfirmation() throws Exception {
		Uri song = addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/", Vlc.media(Vlc.dir("phone"), "a1.mp3", "audio", 3), "Alpha Song", "Alpha", "First", 3000);
		// The file: Uri is built from the path in the DATA column of the inserted row.
		Cursor c = context.getContentResolver().query(song, new String[] { MediaStore.Audio.Media.DATA }, null, null, null);
		c.moveToFirst();
		Intent open = new Intent(Intent.ACTION_VIEW).setClass(context, VLCDirect.class).setDataAndType(Uri.fromFile(new File(c.getString(0))), "audio/mpeg");
		c.close();
		start(open);
		confirmAndAwaitLength("3");
	}

	private void confirmAndAwaitLength(String seconds) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to stream the file to VLC?", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the confirmation's posted work before the started services are collected.
		shadowOf(Looper.getMainLooper()).idle();
		startServices();
		String status = Vlc.await("<length>" + seconds + "</length>", 10000);
		assertEquals("playing", Vlc.field(status, "state"));
		assertTrue(Vlc.get("playlist.xml").contains("uri=\"http://127.0.0.1:4444/" + VLCDirect.httpPlayCounter + "\""));
	}

	/** Waits until the list shows the given number of rows. */
	private static void shown(ListView list, int rows) throws Exception {
		// The adapter count can change before layout, so the shown child count must agree too.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The flat list position of the group's first child of the media type (1 video, 3 image). */
	private static int row(ExpandableListView list, int group, int mediaType) {
		VideoListAdapter adapter = (VideoListAdapter) list.getExpandableListAdapter();
		for (int c = 0; c < adapter.getChildrenCount(group); c++)
			if (((PhoneMediaItem) adapter.getChild(group, c)).mediaType == mediaType)
				return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, c));
		throw new AssertionError("no media type " + mediaType);
	}

	private static boolean listening() {
		// True only if something accepts on the server's port.
		try (Socket s = new Socket("127.0.0.1", HttpServerThread.PORT)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static int group(VideoListAdapter adapter, String folder) {
		for (int g = 0; g < adapter.getGroupCount(); g++)
			if (((String) adapter.getGroup(g)).endsWith(folder))
				return g;
		throw new AssertionError("no folder " + folder);
	}

	/** Starts VLCDirect as Android does for the intent, with the media view columns in place. */
	private VLCDirect start(Intent intent) throws Exception {
		Device.addMediaViewColumns();
		return Robolectric.buildActivity(VLCDirect.class, intent).setup().get();
	}

	/** Runs the HttpServerService the app asked for, as Android does after the tap. */
	private void startServices() {
		// Drains every recorded start. Only the first HttpServerService start is run, and other
		// intents are dropped. The arguments are flags 0 and start id 1.
		for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null; i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
			if (i.getComponent().getClassName().equals(HttpServerService.class.getName()) && services.isEmpty())
				services.add(Robolectric.buildService(HttpServerService.class, i).create().startCommand(0, 1));
	}

	/** Idles the main looper until the condition holds, at most 10 s. */
	private static void waitFor(BooleanSupplier condition) throws Exception {
		// Work on other threads (the server, VLC) needs real time, so each round idles 20 ms of
		// looper time and sleeps 20 ms. The test fails after 10 s of wall time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Puts a file into the phone's MediaStore as an app does (the scanner's tags given with it). */
	private Uri addMedia(Uri collection, String folder, File file, String title, String artist, String album, long durationMs) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
		// This folder, with its trailing slash, becomes the tab 1 group name.
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
		values.put(MediaStore.MediaColumns.TITLE, title);
		// The album is stored only together with an artist.
		if (artist != null) {
			values.put(MediaStore.Audio.Media.ARTIST, artist);
			values.put(MediaStore.Audio.Media.ALBUM, album);
		}
		// Images pass 0 and get no duration. The Video DURATION key names the same "duration"
		// column used for audio.
		if (durationMs > 0)
			values.put(MediaStore.Video.Media.DURATION, durationMs);
		ContentResolver resolver = context.getContentResolver();
		Uri uri = resolver.insert(collection, values);
		// Writing through the resolver puts the real file's bytes into the store's copy.
		try (OutputStream out = resolver.openOutputStream(uri)) {
			Files.copy(file.toPath(), out);
		}
		return uri;
	}

	/** A still picture made with ffmpeg. */
	private static File image(String name) throws Exception {
		File file = new File(Vlc.dir("phone"), name);
		// Made once and reused while the file exists. ffmpeg must be on the path, and a nonzero
		// exit fails the test.
		if (!file.exists() && new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240", "-frames:v", "1", file.getPath())
				.inheritIO().start().waitFor() != 0)
			throw new IllegalStateException("ffmpeg failed for " + file);
		return file;
	}
}
