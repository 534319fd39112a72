/*
 * Writes the bundled black image to the given file as a JPEG at quality 80 on the shared executor.
 * It then reports the outcome to the listener on the main thread through a main-looper handler.
 */
package com.dalrevia.mms.com.android.mms.ui.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.dalrevia.mms.com.android.mms.R;
import com.project.vegassms.managers.ExecutorManager;

import java.io.File;
import java.io.FileOutputStream;

public class SetBlackBackgroundHelper {

    static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void run(final Context context, final File file, final BackgroundWrittenListener listener) {
        ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap blackBackgroundBMP = BitmapFactory.decodeResource(context.getResources(), R.drawable.black);
                    // Try-with-resources closes the stream before success is posted, so the
                    // listener only hears true after the file is closed.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        blackBackgroundBMP.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onBackgroundWritten(true);
                        }
                    });
                } catch (Throwable ignored) {
                    // Any throwable from decoding, opening the file or compressing is reported as
                    // false, so the listener hears back in either case.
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
