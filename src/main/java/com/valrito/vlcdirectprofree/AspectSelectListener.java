package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

/**
 * Applies the choice of the player's "Video Aspect" dialog: Full Screen, 4:3, 5:4 or 16:9.
 */
class AspectSelectListener implements DialogInterface.OnClickListener {
	/**
	 * Order must match the dialog's items, since which indexes this array directly.
	 */
	private static final AspectRatio[] ratios = { AspectRatio.FULLSCREEN, AspectRatio.FOUR_THREE, AspectRatio.FIVE_FOUR, AspectRatio.SIXTEEN_NINE };
	final Player player;

	AspectSelectListener(Player player) {
		this.player = player;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.player.showAspect(ratios[which]);
	}
}
