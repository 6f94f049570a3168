package com.valrito.vlcdirectprofree;

import android.content.DialogInterface;

class NoOpDialogListener4 implements DialogInterface.OnClickListener {
    final Preferences preferences;

    NoOpDialogListener4(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
