package com.project.vegassms;

import android.view.View;

/**
 * Replaces a captured video by capturing again.
 */
class Messager$34 implements View.OnClickListener {
	final Messager messager;

	Messager$34(Messager messager) { this.messager = messager; }

	@Override
	public void onClick(View view) { messager.startVideoCapture(); }
}
