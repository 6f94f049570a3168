package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class NoOpDialogListener1 implements DialogInterface.OnClickListener {
    final Preferences preferences;

    NoOpDialogListener1(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
