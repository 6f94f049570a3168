/*
 * Starts the activity named by the package's launch intent under Robolectric, as a home-screen tap
 * would, and checks that it builds four tabs, each with its own content view and an icon, and an
 * options menu with the settings, automatic-connect and fetch-playlist items.
 */
package com.valrito.vlcdirectprofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherActivityShowsFourTabsAndOptionsMenu() throws Exception {
		// Called before the activity is built, as PhoneMediaTest's start helper also does.
		Device.addMediaViewColumns();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull(launch);
		// The class comes from the intent's component, so the test follows whichever activity the
		// manifest marks as launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		TabHost tabs = (TabHost) activity.findViewById(R.id.tabHost);
		int[] contents = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4 };
		for (int i = 0; i < contents.length; i++) {
			// Tags run "Tab 1" to "Tab 4"; for i = 0 the spec tagged "Tab 1" must show R.id.tab1.
			TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag("Tab " + (i + 1));
			assertEquals(contents[i], shadowOf(spec).getContentViewId());
			assertNotNull(shadowOf(spec).getIndicatorIcon());
		}

		// The menu is filled by calling onCreateOptionsMenu directly on an empty RoboMenu.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.settings));
		assertNotNull(menu.findItem(R.id.automatic_connect));
		assertNotNull(menu.findItem(R.id.fetch_vlc_playlist));
	}
}
