package com.dalrevia.mms.com.android.mms.transaction;

import android.content.ContentValues;
import android.content.Context;
import android.provider.Telephony.Sms;
import android.telephony.SmsManager;

import com.dalrevia.mms.com.google.android.mms.MmsException;

import java.util.ArrayList;

/**
 * Sends one text to each destination and files it, as the default SMS app must, in the sent box
 * of the thread.
 */
public class SmsMessageSender {

    protected final Context mContext;
    protected final String[] mDests;
    protected final String mMessageText;
    protected final long mThreadId;

    public SmsMessageSender(Context context, String[] dests, String msgText, long threadId) {
        mContext = context;
        mDests = dests;
        mMessageText = msgText;
        mThreadId = threadId;
    }

    /**
     * The token names the request to the caller; the messages go to the thread given at
     * construction.
     */
    public void sendMessage(long token) throws MmsException {
        if (mMessageText == null || mDests == null || mDests.length == 0) {
            throw new MmsException("Null message body or dest.");
        }
        SmsManager smsManager = SmsManager.getDefault();
        for (String dest : mDests) {
            ContentValues values = new ContentValues();
            values.put(Sms.ADDRESS, dest);
            values.put(Sms.BODY, mMessageText);
            values.put(Sms.DATE, System.currentTimeMillis());
            values.put(Sms.READ, 1);
            values.put(Sms.SEEN, 1);
            values.put(Sms.TYPE, Sms.MESSAGE_TYPE_SENT);
            values.put(Sms.THREAD_ID, mThreadId);
            mContext.getContentResolver().insert(Sms.Sent.CONTENT_URI, values);

            ArrayList<String> parts = smsManager.divideMessage(mMessageText);
            smsManager.sendMultipartTextMessage(dest, null, parts, null, null);
        }
    }
}
