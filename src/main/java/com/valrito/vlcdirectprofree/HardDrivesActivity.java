/*
 * Lists the drives that VlcCommands.getDrives reports for the configured VLC host and port. On a
 * tap it asks the main VLCDirect instance to open that drive as a directory and closes.
 */
package com.valrito.vlcdirectprofree;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class HardDrivesActivity extends ListActivity {

	public static List loadDrives() {
		final List drives;
		// No drives are queried when the main instance is absent, so the list stays empty.
		if (VLCDirect.instance == null) {
			drives = new ArrayList();
		} else {
			drives = VlcCommands.getDrives(VLCDirect.instance.vlcHost, VLCDirect.instance.vlcPort);
		}

		return drives;
	}
	
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harddrives);

		setListAdapter(new DriveAdapter(this, loadDrives()));
    }


	@Override
	protected void onListItemClick (ListView l, View v, int position, long id) {
		String drive = ((DriveAdapter) l.getAdapter()).getItem(position);

		// Requires VLCDirect.instance to be non-null at click time.
		VLCDirect.instance.loadDirectory(drive);

		this.finish();
	}

	
	
}
