/*
 * Watches the system call log and SMS store and moves rows whose number matches a private
 * contact's phone into the app's own database. On every change, the observer hands a pass to the
 * shared executor. filterSystemStores runs one pass at a time and checks the preferences to decide
 * whether calls, texts or both are filtered. Each matching row is deleted from the system provider
 * first, then stored as a Call or Message with its new-item flag. Observation starts in onCreate
 * and stops in onDestroy.
 */
package com.project.vegassms.persistence;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;

import com.project.vegassms.Call;
import com.project.vegassms.Contact;
import com.project.vegassms.Message;
import com.project.vegassms.Phone;
import com.project.vegassms.helpers.MessageBus;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.managers.Preferences;

/**
 * Background service of the message and call filters, started by ShadyApplication. It stays running.
 */
public class FilterServiceThree extends Service {

    /**
     * This is the whole SMS table rather than only the inbox, so sent texts are seen too and a row
     * can be deleted by appending its id.
     */
    static final Uri SMS_URI = Uri.parse("content://sms");

    /**
     * Any change of the system call log or SMS store (CallLogDatabaseTwitcher and SMSDatabaseTwitcher
     * make one on purpose) moves the calls and texts of private contacts into the private store.
     */
    private final ContentObserver mFilterObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The Handler belongs to the thread that created the service, so onChange runs there.
            // The provider queries and deletes are moved off it onto the executor.
            ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    filterSystemStores();
                }
            });
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // With notifyForDescendants set to true, changes to single-row URIs under these roots also
        // fire. This service's own deletes notify as well, which starts another pass that finds
        // only rows added since.
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, mFilterObserver);
        getContentResolver().registerContentObserver(SMS_URI, true, mFilterObserver);
    }

    @Override
    public void onDestroy() {
        // Both registrations use the same observer, so one unregister removes them both.
        getContentResolver().unregisterContentObserver(mFilterObserver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts need no work of their own, because the observer drives everything. START_STICKY
        // asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * One pass at a time, so a row is never moved twice. A row is stored privately only after the
     * system provider has deleted it.
     */
    final synchronized void filterSystemStores() {
        try {
            // The preferences are read on each pass, so switching a filter on or off takes effect
            // at the next change without a restart.
            if (Preferences.sInstance.isCallHistoryFilterEnabled()) filterCalls();
            if (Preferences.sInstance.isSmsMmsFiltersEnabled()) filterTexts();
        } catch (Exception e) {
            // An exception ends the pass, and rows not yet reached are tried again on the next
            // change.
            e.printStackTrace();
        }
    }

    private void filterCalls() {
        Cursor calls = getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID,
                CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE}, null, null, null);
        // query returns null when the provider can't be reached, and then nothing is filtered this
        // time.
        if (calls == null) return;
        try {
            while (calls.moveToNext()) {
                Object[] match = findPhone(calls.getString(1));
                // The copy is made only when the delete removed at least one row, so a row already
                // gone from the system log is never stored a second time.
                if (match != null && getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?",
                        new String[]{calls.getString(0)}) > 0) {
                    Contact contact = (Contact) match[0];
                    Phone phone = (Phone) match[1];
                    Call call = DatabaseManager.sInstance.newEmptyCall();
                    call.setContact_id(contact.getId());
                    call.setCellphone(phone.getNumber());
                    call.setTime(calls.getLong(2));
                    // The values are kept as the call log holds them: DATE in epoch milliseconds
                    // and DURATION in seconds.
                    call.setDuration(calls.getLong(3));
                    // Directions as in Message: 0 incoming (or missed), 1 outgoing.
                    call.setDirection(calls.getInt(4) == CallLog.Calls.OUTGOING_TYPE ? 1 : 0);
                    DatabaseManager.sInstance.addCall(call);
                    DatabaseManager.sInstance.updateNewCallAvailable(contact, phone);
                    MessageBus.sInstance.sendMessage(new MessageBus.Command(MessageBus.Command.NEW_CALL));
                }
            }
        } finally {
            calls.close();
        }
    }

    private void filterTexts() {
        Cursor texts = getContentResolver().query(SMS_URI, new String[]{Telephony.Sms._ID, Telephony.Sms.ADDRESS,
                Telephony.Sms.BODY, Telephony.Sms.DATE, Telephony.Sms.TYPE, Telephony.Sms.READ}, null, null, null);
        if (texts == null) return;
        try {
            while (texts.moveToNext()) {
                int type = texts.getInt(4);
                // Only received and sent texts; drafts and texts still being sent stay.
                if (type != Telephony.Sms.MESSAGE_TYPE_INBOX && type != Telephony.Sms.MESSAGE_TYPE_SENT) continue;
                Object[] match = findPhone(texts.getString(1));
                if (match != null && getContentResolver().delete(ContentUris.withAppendedId(SMS_URI, texts.getLong(0)), null, null) > 0) {
                    Contact contact = (Contact) match[0];
                    Phone phone = (Phone) match[1];
                    boolean incoming = type == Telephony.Sms.MESSAGE_TYPE_INBOX;
                    Message message = DatabaseManager.sInstance.newEmptyMessage();
                    message.setCellphone(phone.getNumber());
                    message.setContact_id(contact.getId());
                    // A null body is stored as empty text.
                    message.setMessage(texts.isNull(2) ? "" : texts.getString(2));
                    message.setTime(texts.getLong(3));
                    message.setDirection(incoming ? 0 : 1);
                    // A sent text is stored already marked as sent, and a received one as 0.
                    message.setSent(incoming ? 0 : 1);
                    DatabaseManager.sInstance.addMessage(message);
                    // Only received texts still unread in the system store (READ 0) raise the
                    // new-message flag, so texts already read elsewhere add no badge.
                    if (incoming && texts.getInt(5) == 0) {
                        DatabaseManager.sInstance.updateNewMessageAvailable(phone, null, contact, message.getMessage());
                    }
                }
            }
        } finally {
            texts.close();
        }
    }

    /**
     * The private contact and phone the number belongs to, as { Contact, Phone }, or null. Contacts
     * whose specific filter is disabled are skipped.
     */
    static Object[] findPhone(String number) {
        // A null or empty number matches nothing.
        if (number == null || number.length() == 0) return null;
        for (Contact contact : DatabaseManager.sInstance.getContacts()) {
            if (DatabaseManager.sInstance.isContactSpecificFilterDisabled(contact)) continue;
            for (Phone phone : DatabaseManager.sInstance.getPhones(contact)) {
                // PhoneNumberUtils.compare ignores formatting such as spaces and dashes and
                // tolerates some prefix differences. The first contact and phone that match win.
                if (PhoneNumberUtils.compare(number, phone.getNumber())) {
                    return new Object[]{contact, phone};
                }
            }
        }
        return null;
    }
}
