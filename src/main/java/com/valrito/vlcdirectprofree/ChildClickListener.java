/*
 * Plays the video a user taps in the expandable video list on the activity's current target.
 */
package com.valrito.vlcdirectprofree;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    private final VLCDirect activity;

    ChildClickListener(VLCDirect parent) {
        this.activity = parent;
    }

    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        // The item is looked up through the video list's adapter by group and child position, so
        // that adapter must return PhoneMediaItem children.
        PhoneMediaItem item = (PhoneMediaItem) ((ExpandableListView) this.activity.findViewById(R.id.video)).getExpandableListAdapter().getChild(groupPosition, childPosition);
        this.activity.playMedia(item.path, this.activity.target);
        // Returning false leaves the click unconsumed.
        return false;
    }
}
