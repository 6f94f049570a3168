/*
 * Group click handler that returns false, leaving the expandable list to expand or collapse the
 * group itself.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final VLCDirect activity;

    GroupClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        return false;
    }
}
