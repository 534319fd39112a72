/*
 * Runnable that closes whichever input is open: the emoji panel if it is showing, otherwise the
 * soft keyboard attached to the editor's window.
 */
package com.project.vegassms;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class Messager$11 implements Runnable { 
	final Messager messager;

	Messager$11(Messager messager) { this.messager = messager; }

	public void run() { 
		if (messager.mEmojiManager.isEmojiShowing()) { messager.mEmojiManager.hideEmoji(); }
		else {
			// Any exception from hiding the keyboard is swallowed.
			try {
				((InputMethodManager)messager.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(messager.mEditor.getWindowToken(), 0);
			} catch(Exception e) {}
		}
	} 
}
