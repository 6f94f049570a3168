/*
 * Click handler that moves to the next tip, wraps around after the last one, and skips certain tip
 * numbers.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;

class TipsNextClickListener implements View.OnClickListener {
    final TipsActivity tipsActivity;

    TipsNextClickListener(TipsActivity tipsActivity) {
        this.tipsActivity = tipsActivity;
    }

    @Override
    public void onClick(View view) {
        // After the last tip, currentTip resets so the next tip is 1; tips 2, 3 and 8 are skipped,
        // so after 1 comes 4 and after 7 comes 9.
        if (this.tipsActivity.currentTip == this.tipsActivity.tipCount) {
            this.tipsActivity.currentTip = 0;
        }
        int nextTip = this.tipsActivity.currentTip + 1;
        if (nextTip == 2 || nextTip == 3) {
            nextTip = 4;
        }
        if (nextTip == 8) {
            nextTip = 9;
        }
        this.tipsActivity.showTip(nextTip);
    }
}
