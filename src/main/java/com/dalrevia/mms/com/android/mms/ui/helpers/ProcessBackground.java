/*
 * Decodes an image file into a drawable off the main thread and installs it as an activity's
 * window background, fading in from black. The decoding runs on the shared executor. Both outcomes
 * are posted back through a main-looper handler, so the window change and the failure callback
 * happen on the UI thread.
 */
package com.dalrevia.mms.com.android.mms.ui.helpers;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;

import com.project.vegassms.managers.ExecutorManager;

import java.io.File;

public class ProcessBackground {

    static Handler mHandler = new Handler(Looper.getMainLooper());

    public interface FailedToLoadListener {
        public void onFailedToLoad();
    }

    public static void run(final Activity activity, final File file, final FailedToLoadListener listener) {
        ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Drawable background = Drawable.createFromPath(file.getAbsolutePath());
                    // A file that cannot be decoded yields null, and throwing sends that case down
                    // the same failure path as I/O errors.
                    if (background == null)
                        throw new NullPointerException();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setBackground(activity, background);
                        }
                    });
                } catch (Throwable ignored) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailedToLoad();
                        }
                    });
                }
            }
        });
    }

    public static void setBackground(Activity activity, Drawable background) {
        // Cross-fades from a black layer to the image over 750 ms; this must run on the UI thread
        // because it changes the window.
        int duration = 750;
        ColorDrawable bgA = new ColorDrawable(Color.BLACK);
        TransitionDrawable trans = new TransitionDrawable(new Drawable[] { bgA, background });
        activity.getWindow().setBackgroundDrawable(trans);
        trans.startTransition(duration);
    }
}
