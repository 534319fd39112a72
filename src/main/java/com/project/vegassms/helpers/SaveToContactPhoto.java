/*
 * On the shared executor, copies a message attachment to a per-contact file named "thumbnail"
 * followed by the contact id. Both paths are relative to the app's files directory. After a
 * successful copy it clears the cache held by SquareManager.sInstance; on any failure it shows a
 * toast on the main thread instead.
 */
package com.project.vegassms.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalrevia.mms.com.android.mms.ui.managers.SquareManager;
import com.google.common.io.ByteStreams;
import com.project.vegassms.Contact;
import com.project.vegassms.Message;
import com.project.vegassms.R;
import com.project.vegassms.managers.ExecutorManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SaveToContactPhoto {
    static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void run(final Context context, final Contact contact, final Message message) {
        ExecutorManager.sInstance.mExecutor.execute(new Runnable() {

            @Override
            public void run() {

                // The output replaces any earlier file for the same contact id. Try-with-resources
                // closes both streams, even when the copy fails partway.
                try (FileInputStream input = new FileInputStream(new File(context.getFilesDir(), message.getPath_to_attachment()));
                     FileOutputStream output = new FileOutputStream(new File(context.getFilesDir(), "thumbnail" + contact.getId()))) {

                    ByteStreams.copy(input, output);
                    // Reached only after a complete copy, so a failed copy leaves the cache
                    // untouched.
                    SquareManager.sInstance.sPicassoCache.clear();
                }

                catch (Exception e) {

                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Posted to the main looper because a Toast has to be shown from a
                            // looper thread, not from the executor.
                            Toast.makeText(context, R.string.set_contact_photo_to_attachment, Toast.LENGTH_SHORT).show();
                        }

                    });
                }
            }
        });
    }
}
