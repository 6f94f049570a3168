package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class NoOpDialogListener2 implements DialogInterface.OnClickListener {
    final Preferences preferences;

    NoOpDialogListener2(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
