/*
 * Click handler that closes the tips screen by calling finish on its TipsActivity.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class TipsCloseClickListener implements View.OnClickListener {
    final TipsActivity tipsActivity;

    TipsCloseClickListener(TipsActivity tipsActivity) {
        this.tipsActivity = tipsActivity;
    }

    @Override
    public void onClick(View view) {
        this.tipsActivity.finish();
    }
}
