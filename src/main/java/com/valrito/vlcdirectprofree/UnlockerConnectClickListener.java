/*
 * Click handler that starts the unlocker connection by calling connect on its UnlockerConnect
 * instance.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class UnlockerConnectClickListener implements View.OnClickListener {
    final UnlockerConnect unlockerConnect;

    UnlockerConnectClickListener(UnlockerConnect unlockerConnect) {
        this.unlockerConnect = unlockerConnect;
    }

    @Override
    public void onClick(View view) {
        this.unlockerConnect.connect();
    }
}
