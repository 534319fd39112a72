package com.dalrevia.mms.com.android.mms.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony.Threads;

/**
 * One SMS/MMS thread of the system provider with its recipients.
 */
public class Conversation {

    private static final Uri ALL_THREADS_URI =
            Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();

    private final ContactList mRecipients;

    private Conversation(ContactList recipients) {
        mRecipients = recipients;
    }

    /**
     * Reads the thread's recipients from the provider. Without allowQuery nothing is read and
     * the result is null; so is it for a thread the provider does not hold.
     */
    public static Conversation get(Context context, long threadId, boolean allowQuery) {
        if (!allowQuery) {
            return null;
        }
        Cursor c = context.getContentResolver().query(ALL_THREADS_URI,
                new String[] { Threads._ID, Threads.RECIPIENT_IDS },
                Threads._ID + "=?", new String[] { String.valueOf(threadId) }, null);
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            return new Conversation(ContactList.getByIds(context, c.getString(1)));
        } finally {
            c.close();
        }
    }

    public ContactList getRecipients() {
        return mRecipients;
    }
}
