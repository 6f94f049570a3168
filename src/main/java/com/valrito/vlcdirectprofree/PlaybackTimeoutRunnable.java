/*
 * Auto-stop task: it halts and releases the shared player, clears the pending timer and finishes
 * the attached player screen, if there is one.
 */
package com.valrito.vlcdirectprofree;

class PlaybackTimeoutRunnable implements Runnable {

	final PlayerController owner;

	PlaybackTimeoutRunnable(PlayerController owner) {
		this.owner = owner;
	}

	public void run() {
		PlayerController.getInstance().stopPlayback();
		PlayerController.release();
		this.owner.cancelStop();
		if (PlayerController.playerCallback != null)
			PlayerController.playerCallback.finish();
	}
}
