package com.project.vegassms.receivers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;

import com.project.vegassms.Message;
import com.project.vegassms.QuickMessagePopup;
import com.project.vegassms.dialogs.ResendSMSDialog;
import com.project.vegassms.helpers.SentFailedQueue;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;

/**
 * Sent report of SendSMS ("vegas_sms_sent_sms_receiver", the serialized Message in "smsObject"):
 * a sent text is marked sent; a failed one is queued once and offered for resending. A quick reply
 * (QuickMessagePopup.REGULAR_SENT_CONFIRM) moves its system outbox row to the sent or failed box.
 */
public class SentSMSReceiver extends DeliverySMSReceiver {
    static final SentFailedQueue sFailed = new SentFailedQueue();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final int result = getResultCode();
        ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Message m = getMessage(intent.getByteArrayExtra("smsObject"));
                    if (m.getId() == QuickMessagePopup.REGULAR_SENT_CONFIRM) {
                        ContentValues values = new ContentValues(1);
                        values.put(Telephony.Sms.TYPE, result == Activity.RESULT_OK
                                ? Telephony.Sms.MESSAGE_TYPE_SENT : Telephony.Sms.MESSAGE_TYPE_FAILED);
                        context.getContentResolver().update(Uri.parse(m.getRegular_sms_uri()), values, null, null);
                    } else if (result == Activity.RESULT_OK) {
                        m.setSent(1);
                        DatabaseManager.sInstance.updateMessage(m);
                        sFailed.removeIf(failed -> failed.getId().equals(m.getId()));
                    } else if (!sFailed.contains(m)) {
                        // every part of a long text reports: the resend is offered once
                        sFailed.add(m);
                        context.startActivity(new Intent(context, ResendSMSDialog.class)
                                .putExtra("SMSObject", m).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
