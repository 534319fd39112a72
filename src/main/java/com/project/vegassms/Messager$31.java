/*
 * Starts the camera again, with the picture written to TempFileProvider's fixed URI, so the new
 * shot takes the earlier capture's place.
 */
package com.project.vegassms;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.project.vegassms.persistence.TempFileProvider;

/**
 * Replaces a captured picture by capturing again.
 */
class Messager$31 implements View.OnClickListener {
	final Messager messager;

	Messager$31(Messager messager) { this.messager = messager; }

	@Override
	public void onClick(View view) {
		Intent captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image to this URI.
		captureImage.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI);
		// 101 is Messager's MMS_CAPTURE_IMAGE request code.
		messager.startActivityForResult(captureImage, 101);
	}
}
