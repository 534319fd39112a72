package com.project.vegassms.receivers;

import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import com.project.vegassms.managers.ExecutorManager;

/**
 * Receives com.project.vegassms.MARK_AS_READ (the regular notification's action, the quick reply
 * popup's send and close): marks the system thread of extra com.project.vegassms.THREAD_ID read and
 * clears its notification, whose id is the thread id narrowed to int.
 */
public class MarkAsReadReceiver extends BroadcastReceiver {

    public static final String THREAD_ID = "com.project.vegassms.THREAD_ID";

    @Override
    public void onReceive(final Context context, Intent intent) {
        final long threadId = intent.getLongExtra(THREAD_ID, 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(Long.valueOf(threadId).intValue());

        ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues(2);
                    values.put(Telephony.Sms.READ, 1);
                    values.put(Telephony.Sms.SEEN, 1);
                    context.getContentResolver().update(ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, threadId),
                            values, "(read=0 OR seen=0)", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
