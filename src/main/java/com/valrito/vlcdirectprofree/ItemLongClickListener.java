/*
 * Long-press handler for list items that does nothing and returns false, so the event is reported
 * as not consumed.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final VLCDirect activity;

    ItemLongClickListener(VLCDirect activity){
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return false;
    }
}
