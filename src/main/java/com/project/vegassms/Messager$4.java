/*
 * Only afterTextChanged does work, so the count is refreshed once per edit, after the Editable
 * already holds the new text.
 */
package com.project.vegassms;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the count display in step with the editor length.
 */
class Messager$4 implements TextWatcher {
	final Messager messager;

	Messager$4(Messager messager) { this.messager = messager; }

	/**
	 * Nothing here needs the text before or during the change.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) { messager.handleCountDisplay(); }
}
