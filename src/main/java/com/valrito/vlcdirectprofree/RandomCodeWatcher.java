package com.valrito.vlcdirectprofree;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the code pair for the other device's code as it is typed.
 */
class RandomCodeWatcher implements TextWatcher {
	final UnlockerGenCode activity;

	RandomCodeWatcher(UnlockerGenCode activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// This runs on every edit, deletions included, so the pair always matches the whole text.
		this.activity.showGeneratedCode(s.toString());
	}
}
