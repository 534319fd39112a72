/*
 * Routes each incoming SMS, but only while the app is the default SMS app.
 * TelephoneAndMessageFromSMS splits the broadcast into sender, body and service-center time. When
 * SMS/MMS filtering is on, the sender is matched on the receiving thread against the phones and
 * emails of stored contacts. On the shared executor, a matched message goes into the app's own
 * database through saveShadyMessage, updates the contact's new-message state and posts
 * SendShadyNotification. An unmatched sender that passes isGlobalPhoneNumber is instead written to
 * the system SMS inbox and mirrored by storeMessage, then gets a regular notification.
 */
package com.project.vegassms.receivers;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.dalrevia.mms.android.provider.Telephony.Threads;
import com.dalrevia.mms.android.telephony.PhoneNumberUtils;
import com.dalrevia.mms.com.android.mms.util.Recycler;
import com.dalrevia.mms.com.android.mms.widget.MmsWidgetProvider;
import com.dalrevia.mms.com.google.android.mms.util.SqliteWrapper;
import com.project.vegassms.BaseActivity;
import com.project.vegassms.Contact;
import com.project.vegassms.Email;
import com.project.vegassms.Message;
import com.project.vegassms.Phone;
import com.project.vegassms.helpers.GetContactPhotoFromNumber;
import com.project.vegassms.helpers.SendRegularNotification;
import com.project.vegassms.helpers.SendShadyNotification;
import com.project.vegassms.helpers.TelephoneAndMessageFromSMS;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.managers.Preferences;
import com.project.vegassms.services.VegasMessagingExtension;

import java.util.List;

public class IncomingSMSReceiver extends BaseReceiver {


    /**
     * Indices into the array TelephoneAndMessageFromSMS.run returns, read in onReceive with casts
     * to String, String and Long.
     */
    private static final int TELEPHONE = 0;
    private static final int MESSAGE = 1;
    private static final int SERVICE_CENTER_TIME = 2;

    /**
     * DATE takes the service-center time when that preference is on and the current clock
     * otherwise, while DATE_SENT always takes the PDU timestamp; messages start unread and unseen,
     * and SUBJECT is set only when the pseudo-subject is non-empty.
     */
    private ContentValues extractContentValues(Context context, long serviceCenterTime, SmsMessage sms) {

        // Build the values for the content provider.

        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, sms.getDisplayOriginatingAddress());
        if (Preferences.sInstance.isServiceCenterTimeEnabled()) {
            values.put(Telephony.Sms.DATE, serviceCenterTime);
        } else {
            values.put(Telephony.Sms.DATE, System.currentTimeMillis());
        }
        values.put(Telephony.Sms.DATE_SENT, sms.getTimestampMillis());
        values.put(Telephony.Sms.PROTOCOL, sms.getProtocolIdentifier());
        values.put(Telephony.Sms.READ, 0);
        values.put(Telephony.Sms.SEEN, 0);
        if (sms.getPseudoSubject().length() > 0) {
            values.put(Telephony.Sms.SUBJECT, sms.getPseudoSubject());
        }
        values.put(Telephony.Sms.REPLY_PATH_PRESENT, sms.isReplyPathPresent() ? 1 : 0);
        values.put(Telephony.Sms.SERVICE_CENTER, sms.getServiceCenterAddress());
        return values;
    }

    /**
     * Null becomes "", so BODY is never null even when no part has a body.
     */
    private String replaceFormFeeds(String s) {
        // Convert form feeds to newlines.
        return s == null ? "" : s.replace('\f', '\n');
    }

    /**
     * Precondition: smsObject.contact is non-null, which holds because onReceive sets
     * filterMessage only together with contact. When both an email and a phone matched, the phone
     * number overwrites the email in the cellphone field.
     */
    final void saveShadyMessage(SMSObject smsObject) {
        Message message = DatabaseManager.sInstance.newEmptyMessage();
        if (smsObject.email != null) message.setCellphone(smsObject.email.getEmail());
        if (smsObject.phone != null) message.setCellphone(smsObject.phone.getNumber());
        message.setContact_id(smsObject.contact.getId());
        message.setMessage(smsObject.message);
        if (Preferences.sInstance.isServiceCenterTimeEnabled()) {
            message.setTime(smsObject.serviceCenterTime);
        } else {
            message.setTime(System.currentTimeMillis());
        }
        message.setDirection(0);
        message.setReceived(0);
        message.setSent(0);
        message.setType(0);
        message.setPath_to_attachment("");
        DatabaseManager.sInstance.addMessage(message);
    }

    final Uri storeMessage(Context context, String telephone, SmsMessage[] msgs, long serviceCenterTime, int error) {
        // Address, times and other metadata come from the first part only; an empty array throws
        // here and is caught in onReceive's task.
        SmsMessage sms = msgs[0];
        ContentValues values = extractContentValues(context, serviceCenterTime, sms);
        values.put(Telephony.Sms.ERROR_CODE, error);
        String messageString;
        int msgCount = msgs.length;
        if (msgCount == 1) {
            // There is only one part, so grab the body directly.
            messageString = replaceFormFeeds(sms.getDisplayMessageBody());
            values.put(Telephony.Sms.BODY, messageString);
        } else {
            // Build up the body from the parts.
            StringBuilder body = new StringBuilder();
            // Parts are joined in array order with no separator, skipping null bodies: parts
            // "Hel", null and "lo" give "Hello".
            for (int i = 0; i < msgCount; i++) {
                sms = msgs[i];
                if (sms.getDisplayMessageBody() != null) {
                    body.append(sms.getDisplayMessageBody());
                }
            }
            messageString = replaceFormFeeds(body.toString());
            values.put(Telephony.Sms.BODY, messageString);
        }

        // Make sure we've got a thread id so after the insert we'll be able to delete
        // excess messages.
        Long threadId = Threads.getOrCreateThreadId(context, telephone);
        // The thread id is obtained before the insert so the same id serves both the new row and
        // the recycler pass after it.
        values.put(Telephony.Sms.THREAD_ID, threadId);

        Uri insertedUri = SqliteWrapper.insert(context, context.getContentResolver(), Telephony.Sms.Inbox.CONTENT_URI, values);

        // Now make sure we're not over the limit in stored messages
        Recycler.getSmsRecycler().deleteOldMessagesByThreadId(context, threadId);
        MmsWidgetProvider.notifyDatasetChanged(context);

        Bitmap contactBitmap = new GetContactPhotoFromNumber().run(context, telephone);

        Log.d(IncomingSMSReceiver.class.getSimpleName(), "ThreadID: " + String.valueOf(threadId));

        // The thread id is passed twice as a string and once as an int; onReceive does not use the
        // inserted URI this method returns.
        VegasMessagingExtension.mirrorMessage(
                context,
                String.valueOf(threadId),
                telephone,
                messageString,
                contactBitmap,
                String.valueOf(threadId),
                threadId.intValue()
        );

        return insertedUri;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // When the app is not the default SMS app the broadcast is ignored.
        if (BaseActivity.isDefault(context)) try {

            final SMSObject smsObject = new SMSObject();

            Object[] smsExtractData = TelephoneAndMessageFromSMS.run(intent);
            smsObject.message = ((String) smsExtractData[MESSAGE]);
            // The normalized number is used for phone matching, the regular-message check and
            // storage, while email matching compares the raw sender string, ignoring case.
            final String incomingCellphoneNumber = PhoneNumberUtils.normalizeNumber((String) smsExtractData[TELEPHONE]);
            smsObject.serviceCenterTime = (((Long) smsExtractData[SERVICE_CENTER_TIME]));

            List<Contact> contactList = DatabaseManager.sInstance.getContacts();

            // The loops never break, so later matches overwrite earlier ones: contact ends as the
            // last matching contact in list order, and phone and email each keep their own last
            // match.
            if (Preferences.sInstance.isSmsMmsFiltersEnabled()) {
                for (Contact contact : contactList) {
                    // Contacts whose specific filter is disabled are skipped, so they never claim
                    // a message.
                    if (!DatabaseManager.sInstance.isContactSpecificFilterDisabled(contact)) {
                        for (Phone phoneObject : DatabaseManager.sInstance.getPhones(contact)) {
                            if (PhoneNumberUtils.compare(incomingCellphoneNumber, phoneObject.getNumber())) {
                                smsObject.phone = phoneObject;
                                smsObject.contact = contact;
                                smsObject.filterMessage = true;
                            }
                        }
                        for (Email emailObject : DatabaseManager.sInstance.getEmails(contact)) {
                            if (((String) smsExtractData[TELEPHONE]).equalsIgnoreCase(emailObject.getEmail())) {
                                smsObject.email = emailObject;
                                smsObject.contact = contact;
                                smsObject.filterMessage = true;
                            }
                        }
                    }
                }
            }

            // Matching runs on the receiving thread and only storage and notifications move to the
            // executor, so smsObject is complete before the task starts.
            ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (smsObject.filterMessage) {

                            saveShadyMessage(smsObject);

                            DatabaseManager.sInstance.updateNewMessageAvailable(smsObject.phone, smsObject.email, smsObject.contact, smsObject.message);
                            SendShadyNotification.run(context, smsObject.contact);
                        } else {
                            // A sender that fails this check, such as an alphanumeric name, is
                            // dropped with no storage or notification.
                            if (android.telephony.PhoneNumberUtils.isGlobalPhoneNumber(incomingCellphoneNumber)) {

                                Log.d("SMS Detector", "Regular SMS detected...");

                                storeMessage(
                                        context,
                                        incomingCellphoneNumber,
                                        Telephony.Sms.Intents.getMessagesFromIntent(intent),
                                        smsObject.serviceCenterTime,
                                        intent.getIntExtra("errorCode", 0)
                                );

                                SendRegularNotification.run(context, null, incomingCellphoneNumber, smsObject.message, true);
                            }
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            });

        } catch (Throwable throwable) {
            // A failure before the task is queued, such as a null time that cannot unbox to long,
            // skips the message entirely.
            System.gc();
            throwable.printStackTrace();
        }
    }

    class SMSObject {

        boolean filterMessage;

        Phone phone;
        Email email;
        Contact contact;
        String message;
        long serviceCenterTime;

        /**
         * filterMessage starts false and message starts as "", so an unmatched SMSObject takes the
         * regular path.
         */
        SMSObject(){
            this.filterMessage = false;
            this.message = "";
        }

    }

}
