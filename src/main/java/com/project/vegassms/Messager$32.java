package com.project.vegassms;

import android.view.View;

import com.android.camera.MediaStoreUtils;

/**
 * Replaces the picked picture by picking again, with the same type and request code.
 */
class Messager$32 implements View.OnClickListener {
	final Messager messager;
	private final String type;
	private final int requestCode;

	Messager$32(Messager messager, String type, int requestCode) {
		this.messager = messager;
		this.type = type;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(View view) {
		messager.startActivityForResult(MediaStoreUtils.getMMSPickIntent(messager, type), requestCode);
	}
}
