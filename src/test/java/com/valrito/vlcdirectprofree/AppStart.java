package com.valrito.vlcdirectprofree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the app as Android does, from the launcher entry of the
 * manifest, runs the services it starts for some seconds, then writes a picture of its screen to
 * target/screen.png. VLC_HOST, VLC_PORT and VLC_PASSWORD, when set, are saved as the app's VLC
 * settings first. Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void run() throws Exception {
		Device.addMediaViewColumns();
		Context context = RuntimeEnvironment.getApplication();
		// VLC settings are saved only when VLC_HOST is set. Port and password are then read from
		// their own variables, so set all three together.
		if (System.getenv("VLC_HOST") != null)
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("VLCHost", System.getenv("VLC_HOST"))
					.putString("VLCPort", System.getenv("VLC_PORT")).putString("VLCHTTPPassword", System.getenv("VLC_PASSWORD")).commit();
		// The launcher activity comes from the manifest, so changing the entry activity needs no
		// change here.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		Map<String, Service> services = new HashMap<String, Service>();
		// Runs for 8 s by default, and -Dstart.seconds changes this.
		long end = System.currentTimeMillis() + Long.getLong("start.seconds", 8) * 1000;
		while (System.currentTimeMillis() < end) {
			// Drains every started-service intent. A service is created once, and every start
			// reaches onStartCommand.
			for (Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); started != null; started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
				String name = started.getComponent().getClassName();
				if (!services.containsKey(name))
					services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create().get());
				services.get(name).onStartCommand(started, 0, 0);
			}
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives background threads time between looper drains.
			Thread.sleep(100);
		}

		// Robolectric's TabHost keeps the tabs but does not hide the ones not shown, as Android does.
		int[] tabs = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4 };
		int current = ((android.widget.TabHost) activity.findViewById(R.id.tabHost)).getCurrentTab();
		for (int i = 0; i < tabs.length; i++)
			activity.findViewById(tabs[i]).setVisibility(i == current ? View.VISIBLE : View.GONE);
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. Drawing real pixels needs the NATIVE
		// graphics mode set on the class.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File out = new File("target/screen.png");
		FileOutputStream stream = new FileOutputStream(out);
		picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("Screen picture: " + out.getAbsolutePath());
		// Services are destroyed at the end, as on a real stop.
		for (Service service : services.values())
			service.onDestroy();
	}
}
