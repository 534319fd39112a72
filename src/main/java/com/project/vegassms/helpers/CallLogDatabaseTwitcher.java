/*
 * Adds an outgoing call-log entry with a fixed number and the current time, then deletes that same
 * row at once by its id. The call log is touched without keeping a new entry.
 */
package com.project.vegassms.helpers;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CallLog;

public class CallLogDatabaseTwitcher {
    public static void hit(Activity activity) {
        // A null activity does nothing.
        if (activity != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("number", "7771234567");
                values.put("date", System.currentTimeMillis());
                values.put("type", CallLog.Calls.OUTGOING_TYPE);
                Uri outUri = activity.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
                // The row id is the last path segment of the URI returned by insert; a null URI
                // throws here and is caught below.
                activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id=?", new String[]{outUri.getLastPathSegment()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
