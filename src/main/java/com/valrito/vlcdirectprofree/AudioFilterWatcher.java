/*
 * Applies the audio filter box's text to the audio list's built-in text filter as the user types.
 */
package com.valrito.vlcdirectprofree;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;
import android.widget.Toast;

class AudioFilterWatcher implements TextWatcher {
    private final VLCDirect activity;

    AudioFilterWatcher(VLCDirect parent) {
        this.activity = parent;
    }

    @Override
    public void afterTextChanged(Editable s) {
        ListView list = (ListView) this.activity.findViewById(R.id.audio);
        // An empty box clears the filter so the full list returns; any other text filters the list
        // and also shows the text in a short toast, e.g. typing "ab" filters by "ab".
        if (s.toString().equals("")) {
            list.clearTextFilter();
        } else {
            Toast.makeText(this.activity, s.toString(), Toast.LENGTH_SHORT).show();
            list.setFilterText(s.toString());
        }
    }

    /**
     * Only the final text is needed, so the before and during callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
