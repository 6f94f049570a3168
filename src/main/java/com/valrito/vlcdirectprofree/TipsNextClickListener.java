package com.valrito.vlcdirectprofree;

import android.view.View;

class TipsNextClickListener implements View.OnClickListener {
    final TipsActivity tipsActivity;

    TipsNextClickListener(TipsActivity tipsActivity) {
        this.tipsActivity = tipsActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.tipsActivity.currentTip == this.tipsActivity.tipCount) {
            this.tipsActivity.currentTip = 0;
        }
        int i = this.tipsActivity.currentTip + 1;
        if (i == 2 || i == 3) {
            i = 4;
        }
        if (i == 8) {
            i = 9;
        }
        this.tipsActivity.showTip(i);
    }
}
