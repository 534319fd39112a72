/*
 * Inserts a placeholder unread SMS row and deletes it straight away, leaving the SMS store as it
 * was. A null activity does nothing, and any exception is only logged.
 */
package com.project.vegassms.helpers;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.Telephony;

public class SMSDatabaseTwitcher {

    public static void hit(Activity activity) {

        if (activity == null) {
            return;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(Telephony.TextBasedSmsColumns.ADDRESS, "7771234567");
            values.put(Telephony.BaseMmsColumns.DATE, System.currentTimeMillis());
            values.put(Telephony.TextBasedSmsColumns.BODY, "7771234567");
            values.put(Telephony.TextBasedSmsColumns.READ, 0);

            Uri inserted = activity.getContentResolver().insert(Uri.parse("content://sms/"), values);
            // Deletes by the exact Uri returned from insert, so only the row just added is
            // removed.
            activity.getContentResolver().delete(inserted, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
