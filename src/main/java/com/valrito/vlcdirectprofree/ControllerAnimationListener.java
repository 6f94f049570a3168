/*
 * Animation callback that acts only at the end: it asks the player's controller layout for a fresh
 * layout pass, and ignores start and repeat.
 */
package com.valrito.vlcdirectprofree;

import android.view.animation.Animation;

/**
 * Lays the controller out again once its slide-in has ended.
 */
class ControllerAnimationListener implements Animation.AnimationListener {
	final Player player;

	ControllerAnimationListener(Player player) {
		this.player = player;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		// The controller layout may not exist yet, so a null one is skipped.
		if (this.player.controllerLayout != null)
			this.player.controllerLayout.requestLayout();
	}
}
