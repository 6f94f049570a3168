package com.valrito.vlcdirectprofree;

import android.view.View;

/**
 * When the system bars come back after hideController hid them, the controls come back with them.
 */
class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
	final Player player;

	SystemUiVisibilityListener(Player player) {
		this.player = player;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		// A cleared hide-navigation flag means the bars are visible again. Any other visibility
		// change is ignored.
		if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)
			this.player.showController();
	}
}
