package com.valrito.vlcdirectprofree;

class PlayerUpdateTask implements Runnable {
    final Player player;

    PlayerUpdateTask(Player player) {
        this.player = player;
    }

    @Override
    public void run() {
        this.player.hideController();
    }
}
