/*
 * Writes the bundled black image as a JPEG at quality 80 into the given file on the shared
 * executor. It then reports success or failure to the listener on the main thread.
 */
package com.project.vegassms.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.project.vegassms.R;
import com.project.vegassms.managers.ExecutorManager;

import java.io.File;
import java.io.FileOutputStream;

public class SetBlackBackgroundHelper {
	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whichever executor
	 * thread did the writing.
	 */
	static Handler mHandler = new Handler(Looper.getMainLooper());
	
	public static void run(final Context context, final File file, final BackgroundWrittenListener listener) {
		ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try (FileOutputStream output = new FileOutputStream(file)) {
					BitmapFactory.decodeResource(context.getResources(), R.drawable.black)
							.compress(Bitmap.CompressFormat.JPEG, 80, output);

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onBackgroundWritten(true);
						}
					});
				} catch (Throwable e) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onBackgroundWritten(false);
						}
					});
				}
			}
		});
	}
}
