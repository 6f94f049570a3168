/*
 * Drives the app's screens under Robolectric the way a user would: it builds VLCDirect, answers
 * its dialogs, picks menu items, starts the screens its intents ask for, and checks preferences,
 * toasts, intents and views. The static helpers share the main looper and the default shared
 * preferences, so most steps end with idle() to run posted work before asserting. Each test seeds
 * preferences and the monitor's status before launch, because the main screen picks its dialogs
 * and screens from them as it starts.
 */
package com.valrito.vlcdirectprofree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The first-run wizard, preferences, tips, help and what's new, rate prompt, unlocker, ads
 * stand-ins, news and remove-ads screens, each driven through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
	/**
	 * The application's default preferences, the same store the screens read and write, so tests
	 * seed and check it directly.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Runs every task queued on the main looper, so posted dialogs and view updates are in place
	 * before the next assertion.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The monitor's last poll: VLC when on, else a closed port (no VLC found yet). */
	static void monitor(boolean on) {
		// Stores the VLC settings only when on; when off nothing is saved, so no host is stored.
		if (on)
			prefs().edit().putString("VLCHost", Vlc.HOST).putString("VLCPort", Vlc.PORT).putString("VLCHTTPPassword", Vlc.PASSWORD).commit();
		VLCMonitor.setConnection(Vlc.HOST, on ? Vlc.PORT : "1", Vlc.PASSWORD);
		// updateStatus is called here directly, so the status exists before any screen is
		// launched.
		VLCMonitor.updateStatus();
	}

	/** A user who has seen this version's notes and done the wizard. */
	static void returningUser() {
		// Version 1.0 is what the notes dialog stores once seen (helpAndWhatsNewOpenDefaultLinks),
		// so with the wizard flag set neither the notes nor the wizard appear.
		prefs().edit().putString("VLCDirectVersion", "1.0").putBoolean("FirstStartWizardShown", true).commit();
	}

	static ActivityController<VLCDirect> launch() throws Exception {
		Device.addMediaViewColumns();
		// setup runs create, start, post-create, resume and visible, so the screen is fully shown;
		// idle then runs the dialogs it posted.
		ActivityController<VLCDirect> c = Robolectric.buildActivity(VLCDirect.class).setup();
		idle();
		return c;
	}

	/** The dialog on screen, with this message (or title). */
	static AlertDialog dialog(String text) {
		idle();
		// Only the latest dialog is checked, so each press must follow the one dialog it expects.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertTrue(text.equals(shadowOf(d).getMessage().toString()) || text.equals(shadowOf(d).getTitle().toString()));
		return d;
	}

	static void press(AlertDialog d, int button) {
		// Clicks the real button, so the app's own listener runs and the dialog closes as it would
		// on a device.
		d.getButton(button).performClick();
		idle();
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Selects a visible item of the activity's options menu. */
	static void menu(Activity a, int id) {
		RoboMenu m = new RoboMenu(a);
		// A fresh menu is built each call, so visibility reflects the activity's state now; the
		// assert fails on a hidden item.
		a.onCreateOptionsMenu(m);
		assertTrue(m.findItem(id).isVisible());
		a.onOptionsItemSelected(m.findItem(id));
		idle();
	}

	static boolean menuShows(Activity a, int id) {
		RoboMenu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		return m.findItem(id).isVisible();
	}

	static Intent started(Activity from) {
		// getNextStartedActivity removes the intent from the queue, so successive calls check the
		// starts in order.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}

	static void assertView(Activity from, String uri) {
		Intent i = started(from);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(uri, i.getDataString());
	}

	/** Starts the screen that the last startActivity of from asked for. */
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent i = started(from);
		// The target class is checked before the screen is built from that same intent, so the
		// extras it carries reach the new screen.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, i).setup().get();
		idle();
		return a;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a preference row of the screen's list, as a finger would. */
	static View tap(PreferenceActivity pa, String key) {
		ListView list = pa.getListView();
		ListAdapter ad = list.getAdapter();
		// Scans the adapter for the row, because only an item click on the list runs the
		// preference's own click handling, as a tap does.
		for (int i = 0; i < ad.getCount(); i++)
			if (ad.getItem(i) instanceof Preference && key.equals(((Preference) ad.getItem(i)).getKey())) {
				// A fresh row view is built for the click, since the list's children need not be
				// laid out in the test.
				View row = ad.getView(i, null, list);
				list.performItemClick(row, i, ad.getItemId(i));
				idle();
				return row;
			}
		// Reached when no row has the key, for example when the preference belongs to another
		// screen.
		throw new AssertionError("no row " + key);
	}

	/** The row built for the screen's ad preference holds no ad. */
	static void assertAdRowEmpty(PreferenceActivity pa, Class<?> type) {
		ListView list = pa.getListView();
		ListAdapter ad = list.getAdapter();
		for (int i = 0; i < ad.getCount(); i++)
			if (type.isInstance(ad.getItem(i))) {
				View row = ad.getView(i, null, list);
				assertSame(pa, row.getContext()); // this screen's row, not one kept from an earlier screen
				assertFalse(hasAd(row));
				return;
			}
		fail("no ad row " + type);
	}

	/**
	 * Walks the view tree depth first and returns true at the first AdView, at any depth; a leaf
	 * that is not one gives false.
	 */
	static boolean hasAd(View v) {
		if (v instanceof AdView)
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (hasAd(((ViewGroup) v).getChildAt(i)))
					return true;
		return false;
	}

	/**
	 * Checks the visibility the screen set and that the banner has no child views, so no ad
	 * content was put into it.
	 */
	static void assertBannerEmpty(Activity a, int id, int visibility) {
		AdView ad = (AdView) a.findViewById(id);
		assertEquals(visibility, ad.getVisibility());
		assertEquals(0, ad.getChildCount());
	}

	static void setText(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
		idle();
	}

	/**
	 * A new user without VLC: the notes come first, then the wizard; on the Windows path,
	 * downloading the script ends in a mail chooser, and the wizard returns next session.
	 */
	@Test
	public void wizardMailsScriptLinkThenRunScriptScanFindsVlc() throws Exception {
		monitor(false);
		ActivityController<VLCDirect> first = launch();
		press(dialog(str(R.string.see_whatsnew)), AlertDialog.BUTTON_NEGATIVE);
		press(dialog(str(R.string.before_you_can_start)), AlertDialog.BUTTON_POSITIVE);
		press(dialog(str(R.string.do_you_have_windows)), AlertDialog.BUTTON_POSITIVE);
		press(dialog(str(R.string.please_download_the_script)), AlertDialog.BUTTON_POSITIVE);
		// The chooser wraps the mail in EXTRA_INTENT, so the link is read from the inner
		// ACTION_SEND intent.
		Intent chooser = started(first.get());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("http://short.example/script"));
		// Mailing the link does not mark the wizard done.
		assertFalse(prefs().getBoolean("FirstStartWizardShown", false));
		// Destroying the first screen ends that session, so the next launch is a new one.
		first.pause().stop().destroy();

		// the next session shows the wizard again; this time the script is run
		VLCDirect a = launch().get();
		// The notes dialog is not shown again in this session; the wizard starts at once.
		press(dialog(str(R.string.before_you_can_start)), AlertDialog.BUTTON_POSITIVE);
		press(dialog(str(R.string.do_you_have_windows)), AlertDialog.BUTTON_POSITIVE);
		press(dialog(str(R.string.please_download_the_script)), AlertDialog.BUTTON_NEGATIVE);
		// Choosing to run the script finishes the wizard, sets the flag and starts the settings
		// screen with the finder.
		press(dialog(str(R.string.run_the_script)), AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs().getBoolean("FirstStartWizardShown", false));

		// the finder scans the namespace's test link (10.77.0.1/24) and only it
		for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces()))
			for (InetAddress ip : Collections.list(n.getInetAddresses()))
				assertTrue("scan only inside the test namespace", ip.isLoopbackAddress() || ip.getHostAddress().contains(":") || ip.getHostAddress().startsWith("10.77.0."));
		// The settings screen runs the finder by itself; the loop below waits up to 30 s for a
		// host to be saved.
		Preferences p = open(a, Preferences.class);
		long end = System.currentTimeMillis() + 30000;
		while (prefs().getString("VLCHost", "").isEmpty() && System.currentTimeMillis() < end) {
			// Sleeping lets the scan's background work go on, and idle delivers what it posts to
			// the main thread.
			Thread.sleep(100);
			idle();
		}
		assertEquals("10.77.0.1", prefs().getString("VLCHost", ""));
		assertEquals("8080", prefs().getString("VLCPort", ""));
		assertEquals(str(R.string.vlc_interface_found_enjoy), ShadowToast.getTextOfLatestToast());
		// Finding one VLC closes the settings screen.
		assertTrue(p.isFinishing());
		// Resets the shared VLC, as ConnectionTest does before each of its tests.
		Vlc.reset();
	}

	/**
	 * Answering no to Windows skips the script steps; cancelling the finder still ends the wizard,
	 * so the next session shows no dialog at all.
	 */
	@Test
	public void wizardLinuxOrMacThenCancelEndsItAndShowsItOnce() throws Exception {
		monitor(false);
		ActivityController<VLCDirect> first = launch();
		press(dialog(str(R.string.see_whatsnew)), AlertDialog.BUTTON_NEGATIVE);
		press(dialog(str(R.string.before_you_can_start)), AlertDialog.BUTTON_POSITIVE);
		// The no answer goes straight to the settings screen with the finder dialog.
		press(dialog(str(R.string.do_you_have_windows)), AlertDialog.BUTTON_NEGATIVE);
		Preferences p = open(first.get(), Preferences.class);
		press(dialog(str(R.string.Automatic_VLC_finder)), AlertDialog.BUTTON_NEGATIVE);
		// Cancelling the finder saves no host.
		assertEquals("", prefs().getString("VLCHost", ""));
		p.finish();
		first.pause().stop().destroy();

		// Dialogs shown so far; the next launch must add none, neither notes nor wizard.
		int shown = ShadowDialog.getShownDialogs().size();
		launch();
		// SessionNr counts launches, 2 after the second one.
		assertEquals(2, prefs().getInt("SessionNr", 0));
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	/**
	 * Settings show their defaults, keep edits across screens, reset stream defaults, and are
	 * applied by the main screen when it gets the settings result.
	 */
	@Test
	public void preferencesShowKeepResetAndTakeEffectOnReturn() throws Exception {
		returningUser();
		monitor(false);
		VLCDirect a = launch().get();
		menu(a, R.id.settings);
		// peek leaves the intent queued for open below and keeps it to start a second settings
		// screen and deliver a result later.
		Intent settings = shadowOf(a).peekNextStartedActivityForResult().intent;
		Preferences p = open(a, Preferences.class);
		assertEquals("Using internal player", p.findPreference("Player").getSummary());
		assertEquals("Subtitles are enabled", p.findPreference("SubtitlesDisabled").getSummary());
		assertEquals("Current value: (user home folder)", p.findPreference("LastPath").getSummary());
		assertEquals("Current value: 200%", p.findPreference("MaxVolume").getSummary());
		assertEquals("Current value: vlcdirect", p.findPreference("VLCHTTPPassword").getSummary());
		assertAdRowEmpty(p, AdPreference.class);

		tap(p, "MaxVolume");
		// Item 1 of the max volume list, shown as 400% further down.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		tap(p, "Player");
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		tap(p, "SubtitlesDisabled");
		// Checkbox rows toggle on tap, with no dialog.
		tap(p, "HardwareVolume");
		tap(p, "LastPath");
		((EditTextPreference) p.findPreference("LastPath")).getEditText().setText("/srv");
		// The positive button stores the typed text and runs the change listener, which updates
		// the summary.
		press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		tap(p, "VLCHTTPPassword");
		((EditTextPreference) p.findPreference("VLCHTTPPassword")).getEditText().setText("secret");
		press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Current value: 400%", p.findPreference("MaxVolume").getSummary());
		assertEquals("Using external player", p.findPreference("Player").getSummary());
		assertEquals("Current value: secret", p.findPreference("VLCHTTPPassword").getSummary());
		assertEquals("Current value: /srv", p.findPreference("LastPath").getSummary());

		// ManualConnection and StreamingSettings each start their own screen, whose ad row must be
		// empty too.
		tap(p, "ManualConnection");
		assertAdRowEmpty(open(p, ManualSettings.class), AdManualPreference.class);
		tap(p, "StreamingSettings");
		StreamingPreferences s = open(p, StreamingPreferences.class);
		assertAdRowEmpty(s, AdStreamingPreference.class);
		tap(s, "FPS");
		((EditTextPreference) s.findPreference("FPS")).getEditText().setText("30");
		press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("30", prefs().getString("FPS", ""));
		// ResetToDefaults restores the stream values at once: FPS back to 25 and the RTSP port to
		// 5554.
		tap(s, "ResetToDefaults");
		assertEquals("25", prefs().getString("FPS", ""));
		assertEquals("5554", prefs().getString("RTSP_PORT", ""));

		// kept: a new settings screen shows the stored values
		Preferences again = Robolectric.buildActivity(Preferences.class, settings).setup().get();
		assertEquals("Current value: 400%", again.findPreference("MaxVolume").getSummary());
		assertEquals("Subtitles are disabled", again.findPreference("SubtitlesDisabled").getSummary());
		assertEquals("Using external player", again.findPreference("Player").getSummary());
		assertAdRowEmpty(again, AdPreference.class);

		// The cancel result still makes the main screen read the stored settings again.
		shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
		idle();
		// VLC counts 256 as 100%, so the 400% chosen above gives a seek bar maximum of 4 × 256 =
		// 1024.
		assertEquals(1024, ((SeekBar) a.findViewById(R.id.volume)).getMax());
		assertEquals("secret", VLCDirect.httpPassword);
		assertEquals("external_player", VLCDirect.playerType);
		assertFalse(VLCDirect.areSubtitlesEnabled());
		assertTrue(VLCDirect.hardwareVolume);
		assertEquals("/srv", a.lastPath);
		// 25, not 30, because the reset above ran after FPS was set.
		assertEquals(25, VlcCommands.frameRate);
	}

	/**
	 * A returning user whose VLC answers gets the tips on the first connection; Next steps through
	 * the pictures and wraps round, and the menu reopens them.
	 */
	@Test
	public void tipsOpenOnFirstConnectionAndStepThroughPictures() throws Exception {
		returningUser();
		monitor(true);
		VLCDirect a = launch().get();
		assertTrue(prefs().getBoolean("TipsShown", false));
		TipsActivity t = open(a, TipsActivity.class);
		// Picture and text of each tip in order; the last entry repeats the first, so Next after
		// the sixth tip wraps around.
		int[][] tips = { { R.drawable.tip_1, R.string.tip_1 }, { R.drawable.tip_4, R.string.tip_4 }, { R.drawable.tip_5, R.string.tip_5 },
				{ R.drawable.tip_6, R.string.tip_6 }, { R.drawable.tip_7, R.string.tip_7 }, { R.drawable.tip_9, R.string.tip_9 },
				{ R.drawable.tip_1, R.string.tip_1 } };
		for (int i = 0; i < tips.length; i++) {
			if (i > 0)
				click(t, R.id.next_tip);
			// getCreatedFromResId tells which drawable resource the image was loaded from.
			assertEquals(tips[i][0], shadowOf(((ImageView) t.findViewById(R.id.tip_image)).getDrawable()).getCreatedFromResId());
			assertEquals(str(tips[i][1]), text(t, R.id.tip_description));
		}
		click(t, R.id.close_tips);
		assertTrue(t.isFinishing());

		// The tips stay reachable from the menu after they were shown once.
		menu(a, R.id.tips);
		assertEquals(TipsActivity.class.getName(), started(a).getComponent().getClassName());
	}

	/**
	 * A new user sees the notes dialog titled with the version; its positive button stores that
	 * version and opens the changelog, and the help and what's-new menu items open their links.
	 */
	@Test
	public void helpAndWhatsNewOpenDefaultLinks() throws Exception {
		monitor(false);
		VLCDirect a = launch().get();
		AlertDialog notes = dialog(str(R.string.see_whatsnew));
		assertEquals("Version 1.0", shadowOf(notes).getTitle().toString());
		press(notes, AlertDialog.BUTTON_POSITIVE);
		assertEquals("1.0", prefs().getString("VLCDirectVersion", ""));
		assertView(a, "http://changelog.example/2014/03/version-changelog.html#current");

		menu(a, R.id.help);
		assertView(a, "http://connect.example/2014/03/connecting-to-desktop-vlc.html#user_comments");
		menu(a, R.id.whatsnew);
		assertView(a, "http://changelog.example/2014/03/version-changelog.html#current");
	}

	/**
	 * With enough plays the rate prompt appears only when some app handles market: links; without
	 * one there is neither the prompt nor the market menu item.
	 */
	@Test
	public void ratePromptAndMarketNeedPlaysAndAStore() throws Exception {
		returningUser();
		monitor(false);
		// 30 plays and 1 no-play are enough for the prompt, as the second launch shows.
		prefs().edit().putInt("Plays", 30).putInt("NoPlays", 1).commit();
		int shown = ShadowDialog.getShownDialogs().size();
		ActivityController<VLCDirect> noStore = launch();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertFalse(menuShows(noStore.get(), R.id.market));
		noStore.pause().stop().destroy();

		// a store app that handles market: links (it answers nothing, marks nothing as paid)
		ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
		IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
		market.addCategory(Intent.CATEGORY_DEFAULT);
		market.addDataScheme("market");
		// From here the package manager resolves market: VIEW intents to this activity.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, market);

		VLCDirect a = launch().get();
		press(dialog(str(R.string.please_rate_me)), AlertDialog.BUTTON_POSITIVE);
		// Rating stores RateAsked and opens the app's store page.
		assertTrue(prefs().getBoolean("RateAsked", false));
		assertView(a, "market://details?id=com.valrito.vlcdirectprofree");
		menu(a, R.id.market);
		assertView(a, "market://details?id=com.valrito.vlcdirectprofree");
	}

	/** The unlocker screens opened from the main menu, on a device whose id is all zeros. */
	static UnlockerMain unlocker() throws Exception {
		// Set before launch, so the unlocker screens read this device id.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000000");
		returningUser();
		monitor(false);
		VLCDirect a = launch().get();
		menu(a, R.id.open_unlocker);
		return open(a, UnlockerMain.class);
	}

	static UnlockerConnect connectScreen() throws Exception {
		UnlockerMain m = unlocker();
		click(m, R.id.unlocker_openConnect);
		return open(m, UnlockerConnect.class);
	}

	/**
	 * The unlocker starts with no device connected, shows a device code, and turns a random code
	 * into an activation code.
	 */
	@Test
	public void unlockerShowsCounterAndCodesAndGeneratesACodePair() throws Exception {
		UnlockerMain m = unlocker();
		RatingBar counter = (RatingBar) m.findViewById(R.id.unlocker_connections_counter);
		// Seven stars and none filled: no device is connected, so the unlock buttons show and the
		// unlocked layout stays hidden.
		assertEquals(7, counter.getNumStars());
		assertEquals(0f, counter.getRating(), 0f);
		assertEquals(View.VISIBLE, m.findViewById(R.id.unlocker_buttons).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.unlocker_unlocked_layout).getVisibility());
		menu(m, R.id.unlocker_help);
		assertView(m, "http://connect.example/2014/03/connecting-to-desktop-vlc.html#user_comments");

		click(m, R.id.unlocker_openConnect);
		// The device code shown has three or four digits.
		assertTrue(text(open(m, UnlockerConnect.class), R.id.unlocker_device_code).matches("\\d{3,4}"));
		click(m, R.id.unlocker_openGenCode);
		UnlockerGenCode g = open(m, UnlockerGenCode.class);
		setText(g, R.id.unlocker_random_code, "042");
		// The activation code has four digits, a dash and five digits.
		assertTrue(text(g, R.id.unlocker_gc_activation_code).matches("\\d{4} - \\d{5}"));
	}

	@Test
	public void unlockerRefusesAWrongCode() throws Exception {
		UnlockerConnect c = connectScreen();
		// three digits: no activation code has fewer than four
		setText(c, R.id.unlocker_activation_code, "123");
		setText(c, R.id.unlocker_other_device_id_code, "12345");
		// Refused with a toast: no device is counted and the screen stays open.
		click(c, R.id.unlocker_connect_button);
		assertEquals(str(R.string.invalid_code), ShadowToast.getTextOfLatestToast());
		assertEquals(0, UnlockerMain.getConnectedDeviceCount());
		assertFalse(c.isFinishing());
	}

	@Test
	public void unlockerRefusesThisDevicesOwnId() throws Exception {
		UnlockerConnect c = connectScreen();
		// Four digits pass the length rule, so the refusal below comes from the id check.
		setText(c, R.id.unlocker_activation_code, "1234");
		// 44444 is the id that a device whose ANDROID_ID is all zeros has
		setText(c, R.id.unlocker_other_device_id_code, "44444");
		click(c, R.id.unlocker_connect_button);
		assertEquals(str(R.string.cant_connect_to_myself), ShadowToast.getTextOfLatestToast());
		assertEquals(0, UnlockerMain.getConnectedDeviceCount());
	}

	/**
	 * With ads on, each banner stays empty while the screens still work; the main banner is hidden
	 * and the interstitial is not marked shown.
	 */
	@Test
	public void adsAskTheStandInsGetNothingAndScreensGoOn() throws Exception {
		// No returningUser here, so the notes and wizard dialogs come after the tips start.
		monitor(true);
		VLCDirect a = launch().get();
		assertTrue(VLCDirect.isAdsEnabled());
		assertBannerEmpty(a, R.id.ad, View.GONE);
		assertNotNull(a.interstitialAd);
		started(a); // the tips of the first connection
		press(dialog(str(R.string.see_whatsnew)), AlertDialog.BUTTON_NEGATIVE);
		press(dialog(str(R.string.before_you_can_start)), AlertDialog.BUTTON_POSITIVE);
		assertFalse(prefs().getBoolean("InterstitialShown", false));

		menu(a, R.id.dvdcontrol);
		// Other screens keep their banners visible, but empty.
		assertBannerEmpty(open(a, DVDControl.class), R.id.dvdad, View.VISIBLE);
		menu(a, R.id.open_unlocker);
		UnlockerMain m = open(a, UnlockerMain.class);
		assertBannerEmpty(m, R.id.ad, View.VISIBLE);
		click(m, R.id.unlocker_openGenCode);
		assertBannerEmpty(open(m, UnlockerGenCode.class), R.id.ad, View.VISIBLE);
		click(m, R.id.unlocker_openConnect);
		assertBannerEmpty(open(m, UnlockerConnect.class), R.id.ad, View.VISIBLE);
	}

	/**
	 * Both screens open directly from an intent; the remove-ads button opens the store page until
	 * the partner app is installed, then starts that app.
	 */
	@Test
	public void newsAndRemoveAdsScreensStartByIntent() throws Exception {
		Activity news = Robolectric.buildActivity(NewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)).setup().get();
		String notes = text(news, R.id.news_content);
		// Only the start and end of the notes text are checked.
		assertTrue(notes, notes.startsWith("Version notes\n\n- Play media") && notes.endsWith("widget to control VLC.\n"));

		Activity remove = Robolectric.buildActivity(RemoveAdsActivity.class, new Intent(RuntimeEnvironment.getApplication(), RemoveAdsActivity.class)).setup().get();
		click(remove, R.id.button);
		// Without the partner app, the button opens its store page.
		assertView(remove, "market://details?id=flashcast.com.flashcast");

		ComponentName partner = new ComponentName("flashcast.com.flashcast", "flashcast.com.flashcast.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(partner);
		// Once the package has a launcher activity, the same button starts the app itself.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(partner, launcher);
		click(remove, R.id.button);
		assertEquals(partner, started(remove).getComponent());
		assertTrue(VLCDirect.isAdsEnabled());
		// Starting the partner app neither turns ads off nor writes any preference.
		assertTrue(prefs().getAll().isEmpty());
	}
}
