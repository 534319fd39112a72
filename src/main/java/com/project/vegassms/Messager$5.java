package com.project.vegassms;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the editor text as the contact's draft; onPause stores it.
 */
class Messager$5 implements TextWatcher {
	final Messager messager;

	Messager$5(Messager messager) { this.messager = messager; }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) { messager.mContact.setDraft_message(s.toString()); }
}
