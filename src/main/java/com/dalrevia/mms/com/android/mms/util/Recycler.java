package com.dalrevia.mms.com.android.mms.util;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.Telephony;

/**
 * Keeps a thread of the system SMS store under its message limit: while auto-delete is switched on
 * (pref_key_auto_delete), the oldest unlocked texts beyond the limit are deleted.
 */
public class Recycler {
    public static final String AUTO_DELETE = "pref_key_auto_delete";
    public static final String MAX_SMS_MESSAGES_PER_THREAD = "MaxSmsMessagesPerThread";
    static final int DEFAULT_SMS_MESSAGES_PER_THREAD = 500;

    private static final Recycler sSmsRecycler = new Recycler();

    public static Recycler getSmsRecycler() {
        return sSmsRecycler;
    }

    public void deleteOldMessagesByThreadId(Context context, long threadId) {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.getBoolean(AUTO_DELETE, false)) {
            return;
        }
        int limit = prefs.getInt(MAX_SMS_MESSAGES_PER_THREAD, DEFAULT_SMS_MESSAGES_PER_THREAD);
        Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                new String[] {Telephony.Sms.DATE}, Telephony.Sms.THREAD_ID + "=? AND " + Telephony.Sms.LOCKED + "=0",
                new String[] {String.valueOf(threadId)}, Telephony.Sms.DATE + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToPosition(limit)) {
                // everything as old as the first text past the limit goes
                context.getContentResolver().delete(Telephony.Sms.CONTENT_URI,
                        Telephony.Sms.THREAD_ID + "=? AND " + Telephony.Sms.LOCKED + "=0 AND " + Telephony.Sms.DATE + "<=?",
                        new String[] {String.valueOf(threadId), String.valueOf(cursor.getLong(0))});
            }
        } finally {
            cursor.close();
        }
    }
}
