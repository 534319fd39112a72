/*
 * Decodes an image file on the shared executor, then switches to the main looper either to install
 * it as the window background or to report failure. Exactly one of the two main-thread callbacks
 * is posted per run call. The listener must be non-null, because it is invoked on any failure.
 */
package com.project.vegassms.helpers;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;

import com.project.vegassms.managers.ExecutorManager;

import java.io.File;

/**
 * This class processes the background images on a
 * separate thread and will post the loaded
 * images to a handler which will apply it to
 * the background
 */
public class ProcessBackground {

    /**
     * Main-looper handler used to return to the UI thread. Window and listener calls are posted
     * through it rather than run on the executor thread.
     */
    static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void run(final Activity activity, final File source, final FailedToLoadListener listener) {

        ExecutorManager.sInstance.mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    final Drawable drawable = Drawable.createFromPath(source.getAbsolutePath());

                    // createFromPath returns null for files it cannot read or decode. Throwing
                    // here sends that case down the same failure path as any exception.
                    if (drawable == null)
                        throw new NullPointerException();

                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            setBackground(activity, drawable);
                        }

                    });
                }

                catch (final Throwable t) {
                    // The Throwable catch also covers errors such as OutOfMemoryError while
                    // decoding large images.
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

        // Layer 0 is black and layer 1 is the image, so startTransition cross-fades from black to
        // the image over 750 ms.
        TransitionDrawable transition = new TransitionDrawable(new Drawable[] { new ColorDrawable(Color.BLACK), background });
        activity.getWindow().setBackgroundDrawable(transition);
        transition.startTransition(750);
    }

    public interface FailedToLoadListener {
        public void onFailedToLoad();
    }

}
