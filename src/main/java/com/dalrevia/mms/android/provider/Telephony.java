package com.dalrevia.mms.android.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Patterns;

import java.util.Set;

/**
 * The parts of the messaging provider's contract the app calls that the platform's public
 * android.provider.Telephony does not offer.
 */
public final class Telephony {

    private Telephony() {
    }

    public static final class Mms {

        private Mms() {
        }

        /**
         * True when the whole address is an e-mail address rather than a phone number.
         */
        public static boolean isEmailAddress(String address) {
            if (address == null) {
                return false;
            }
            return Patterns.EMAIL_ADDRESS.matcher(address.trim()).matches();
        }
    }

    public static final class Sms {

        private Sms() {
        }

        /**
         * Adds a text to the given SMS folder (inbox, outbox, sent ...) of the system store and
         * returns its Uri. A delivery report marks the row pending; a threadId of -1 lets the
         * provider pick the thread from the address.
         */
        public static Uri addMessageToUri(ContentResolver resolver, Uri uri, String address, String body,
                String subject, Long date, boolean read, boolean deliveryReport, long threadId) {
            ContentValues values = new ContentValues(8);
            values.put(android.provider.Telephony.Sms.ADDRESS, address);
            if (date != null) {
                values.put(android.provider.Telephony.Sms.DATE, date);
            }
            values.put(android.provider.Telephony.Sms.READ, read ? 1 : 0);
            values.put(android.provider.Telephony.Sms.SUBJECT, subject);
            values.put(android.provider.Telephony.Sms.BODY, body);
            if (deliveryReport) {
                values.put(android.provider.Telephony.Sms.STATUS, android.provider.Telephony.Sms.STATUS_PENDING);
            }
            if (threadId != -1L) {
                values.put(android.provider.Telephony.Sms.THREAD_ID, threadId);
            }
            return resolver.insert(uri, values);
        }
    }

    public static final class Threads {

        private Threads() {
        }

        public static long getOrCreateThreadId(Context context, String recipient) {
            return android.provider.Telephony.Threads.getOrCreateThreadId(context, recipient);
        }

        public static long getOrCreateThreadId(Context context, Set<String> recipients) {
            return android.provider.Telephony.Threads.getOrCreateThreadId(context, recipients);
        }
    }
}
