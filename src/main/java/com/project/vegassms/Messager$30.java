package com.project.vegassms;

import android.content.Intent;
import android.net.Uri;

import com.android.camera.CropImageIntentBuilder;
import com.project.vegassms.managers.DatabaseManager;

/**
 * A picked image becomes a screen-sized crop request that writes into the background file. If
 * the crop can't be started, the background goes back to none.
 */
class Messager$30 implements Runnable {
	final Messager messager;
	private final Intent data;

	Messager$30(Messager messager, Intent data) {
		this.messager = messager;
		this.data = data;
	}

	public void run() {
		try {
			CropImageIntentBuilder cropImageIntentBuilder = new CropImageIntentBuilder(messager.mScreenWidth,
					messager.mScreenHeight, messager.mScreenWidth, messager.mScreenHeight,
					Uri.fromFile(messager.mBackgroundFile));
			cropImageIntentBuilder.setSourceImage(data.getData());
			// 35634 is Messager's CROP_IMAGE request code.
			messager.startActivityForResult(cropImageIntentBuilder.getIntent(messager), 35634);
		} catch (Throwable e) {
			e.printStackTrace();
			messager.mContact.setBackground(0);
			DatabaseManager.sInstance.updateContact(messager.mContact);
			messager.invalidateOptionsMenu();
		}
	}
}
