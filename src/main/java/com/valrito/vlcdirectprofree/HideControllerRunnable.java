package com.valrito.vlcdirectprofree;

/**
 * Runnable that calls hideController on the player it was built with.
 */
class HideControllerRunnable implements Runnable {
    final Player player;

    HideControllerRunnable(Player player) {
        this.player = player;
    }

    @Override
    public void run() {
        this.player.hideController();
    }
}
