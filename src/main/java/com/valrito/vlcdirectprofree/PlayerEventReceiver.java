/*
 * Broadcast receiver that refreshes the player's controls on each intent it receives and ignores
 * the intent's contents.
 */
package com.valrito.vlcdirectprofree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayerEventReceiver extends BroadcastReceiver {
    final Player player;

    PlayerEventReceiver(Player player) {
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.player.updateControls();
    }
}
