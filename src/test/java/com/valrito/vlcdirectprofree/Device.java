package com.valrito.vlcdirectprofree;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderClient;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;

import com.google.common.base.Supplier;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The phone as the tests and the start run set it up. Robolectric's media provider keeps every
 * item in one table; a device's provider also answers the artist and album views, whose
 * columns (counts, keys, album art) that table lacks. They are added to it, so the app's own
 * queries run unchanged.
 */
final class Device {
	private static final String[] VIEW_COLUMNS = { "artist_key", "album_key", "number_of_albums", "number_of_tracks", "album_art", "description" };

	@SuppressWarnings("unchecked")
	static void addMediaViewColumns() throws Exception {
		ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(MediaStore.AUTHORITY);
		Object provider = client.getLocalContentProvider();
		// The provider's database is reachable only through its private dbSupplier field; if
		// Robolectric renames the field, this throws NoSuchFieldException.
		Field field = provider.getClass().getDeclaredField("dbSupplier");
		field.setAccessible(true);
		SQLiteDatabase db = ((Supplier<SQLiteDatabase>) field.get(provider)).get();
		Set<String> present = new HashSet<String>();
		Cursor info = db.rawQuery("PRAGMA table_info(files)", null);
		// Column 1 of each table_info row is the column name.
		while (info.moveToNext())
			present.add(info.getString(1));
		info.close();
		// Existing columns are skipped, because ALTER TABLE ADD COLUMN fails on a name that is
		// already there. This lets every test start call this again on the same table.
		for (String column : VIEW_COLUMNS)
			if (!present.contains(column))
				db.execSQL("ALTER TABLE files ADD COLUMN " + column);
		client.close();
	}

	/**
	 * Runs the status monitor the way Android runs a started service: created once, then each
	 * start the app asked for since. Returns the monitor, or null while none was started.
	 */
	static ServiceController<VLCMonitor> runMonitor(ServiceController<VLCMonitor> monitor) {
		for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null; i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
			// Starts of other services are taken off the queue and dropped.
			if (!i.getComponent().getClassName().equals(VLCMonitor.class.getName()))
				continue;
			// The service is built and created only on the first matching start. Later starts
			// reuse it, as Android does with a running service.
			if (monitor == null)
				monitor = Robolectric.buildService(VLCMonitor.class, i).create();
			monitor.withIntent(i).startCommand(0, 1);
		}
		return monitor;
	}
}
