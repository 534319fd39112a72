/*
 * Feeds hand-built SMS-DELIVER PDUs straight to IncomingSMSReceiver.onReceive and checks where
 * each text ends up. A known contact's number or mail address sends it to the app's private store.
 * Anyone else's text goes to the system inbox, with the regular notification, its reply actions
 * and the quick-reply popup. Fake content providers play the system SMS store, the threads table
 * and, in one test, a contacts provider that refuses queries. setUp runs the shared executor
 * inline, marks the app as the default SMS package and installs a proxy SMS service, so each
 * deliver() call has finished its storage and notifications once it returns.
 */
package com.project.vegassms.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.dalrevia.mms.com.android.mms.ui.FakeMmsSmsProvider;
import com.project.vegassms.Contact;
import com.project.vegassms.Email;
import com.project.vegassms.FiltersTest;
import com.project.vegassms.Message;
import com.project.vegassms.Phone;
import com.project.vegassms.QuickMessagePopup;
import com.project.vegassms.R;
import com.project.vegassms.dialogs.NotificationIconChooser;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.managers.Preferences;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.util.ReflectionHelpers;

/** The SMS_DELIVER broadcast the platform sends the default SMS app, from receipt to notification and quick reply. */
@RunWith(RobolectricTestRunner.class)
public class IncomingSmsTest {

    /** The system threads, remembering which ones were marked read. */
    public static class Threads extends FakeMmsSmsProvider {
        static final List<String> read = new ArrayList<String>();

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Only updates that set read to 1 are recorded, keyed by the thread id at the end of
            // the URI; every update reports one changed row.
            if (values.getAsInteger("read") == 1) read.add(uri.getLastPathSegment());
            return 1;
        }
    }

    /** The system contacts while the contacts permission is not granted. */
    public static class NoContacts extends FakeMmsSmsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query throws, as the platform does for a caller that lacks the permission.
            throw new SecurityException(uri.toString());
        }
    }

    /** The system SMS store; keeps the columns the tests read. */
    public static class Sms extends FiltersTest.Store {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues kept = new ContentValues();
            // Each listed key is copied as a string, so a key the receiver left out is still
            // stored, as null.
            for (String k : new String[] { "address", "body", "date", "read", "seen", "thread_id" }) kept.put(k, values.getAsString(k));
            return super.insert(uri, kept);
        }
    }

    Application app;
    DatabaseManager db = DatabaseManager.sInstance;
    NotificationManager nm;
    Executor poolExecutor;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        poolExecutor = ExecutorManager.sInstance.mExecutor;
        // Inline execution makes background storage and notification work finish inside deliver();
        // tearDown puts the pool back because the executor field is shared by every test.
        ExecutorManager.sInstance.mExecutor = Runnable::run;
        // Robolectric now reports the app as the default SMS package, the role that receives
        // SMS_DELIVER.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        Class<?> iSms = ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.android.internal.telephony.ISms");
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sServiceHandleCacheEnabled", true);
        // The proxy answers every ISms call with 1 for int results, false for boolean results and
        // null otherwise; it is placed in TelephonyManager's cached service handle, with caching
        // switched on.
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sISms", Proxy.newProxyInstance(iSms.getClassLoader(),
                new Class<?>[] { iSms }, (proxy, method, args) -> method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false : null));
        Robolectric.setupContentProvider(Sms.class, "sms");
        // The device's notification sound, read by the regular notification.
        Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND, "content://media/internal/audio/media/7");
        Robolectric.setupContentProvider(Threads.class, "mms-sms");
        // The read list is static, so it is emptied before each test.
        Threads.read.clear();
    }

    @After
    public void tearDown() {
        ExecutorManager.sInstance.mExecutor = poolExecutor;
    }

    /** A 3GPP SMS-DELIVER from the number (national format), UCS-2 body. */
    static byte[] pdu(String from, String body) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0);    // no service centre
        o.write(0x04); // SMS-DELIVER, no more messages
        // The address length counts digits, not bytes; 0x81 is the type-of-address byte.
        o.write(from.length());
        o.write(0x81);
        // Digits are packed two per byte with the second digit in the high nibble, and an odd
        // count is padded with 0xF: 5551234 becomes 55 15 32 F4.
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            o.write(high << 4 | (from.charAt(i) - '0'));
        }
        o.write(0);    // protocol
        o.write(0x08); // UCS-2
        // The seven-byte time stamp field that follows the coding scheme.
        o.writeBytes(new byte[] { 0x62, 0x10, 0x20, 0x21, 0x43, 0x00, 0x00 });
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // For UCS-2 the length counts bytes, two per character, so "meet at 8" gives 18.
        o.write(text.length);
        o.writeBytes(text);
        return o.toByteArray();
    }

    void deliver(String from, String body) {
        Intent intent = new Intent("android.provider.Telephony.SMS_DELIVER");
        intent.putExtra("pdus", new byte[][] { pdu(from, body) });
        intent.putExtra("format", "3gpp");
        // The receiver is called directly instead of through a broadcast, and the main looper is
        // idled so that work it posts has run before the caller checks.
        new IncomingSMSReceiver().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    Contact privateContact(String number, int icon) {
        Contact c = db.newEmptyContact();
        c.setDisplay_name("Ann");
        c.setNotification_icon(icon);
        c.setId(db.addContact(c));
        Phone p = db.newEmptyPhone();
        p.setContact_id(c.getId());
        p.setNumber(number);
        db.addPhone(p);
        return c;
    }

    List<String> inbox() {
        List<String> rows = new ArrayList<String>();
        // Rows come back in insertion order as address:body:read, e.g. 5559876:hi there:0.
        Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "address", "body", "read" }, null, null, "_id");
        while (c.moveToNext()) rows.add(c.getString(0) + ":" + c.getString(1) + ":" + c.getString(2));
        c.close();
        return rows;
    }

    void prefs(String key, boolean on) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, on).commit();
    }

    @Test
    public void privateContactsTextGoesToThePrivateStore() {
        Contact ann = privateContact("5551234", 3);
        deliver("5551234", "meet at 8");

        Phone phone = db.getPhones(ann).get(0);
        Message m = (Message) db.getMessages(phone).get(0);
        assertEquals("meet at 8", m.getMessage());
        // The private store holds the text for Ann's phone, and both phone and contact count one
        // new message with it as the snippet; nothing reaches the system inbox.
        assertEquals(Integer.valueOf(0), m.getDirection());
        assertEquals(Integer.valueOf(1), phone.getNew_messages());
        Contact stored = db.getContacts().get(0);
        assertEquals(Integer.valueOf(1), stored.getNew_messages());
        assertEquals("meet at 8", stored.getSnippet());
        Notification n = shadowOf(nm).getNotification(500003);
        // The small icon is taken from the notification icon list at the contact's chosen index,
        // 3.
        assertEquals((int) NotificationIconChooser.NOTIFICATION_ICONS[3], n.getSmallIcon().getResId());
        assertEquals(ann.getNotification_title(), shadowOf(n).getContentTitle());
        assertTrue(inbox().isEmpty());
    }

    @Test
    public void othersTextGoesToTheInboxWithTheRegularNotificationAndPopup() {
        // With the auto popup switched on, the regular path also starts QuickMessagePopup with the
        // sender and the text as extras.
        prefs("auto_quick_reply_popup", true);
        deliver("5559876", "hi there");

        assertEquals(Arrays.asList("5559876:hi there:0"), inbox());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals((int) NotificationIconChooser.NOTIFICATION_ICONS[9], n.getSmallIcon().getResId());
        assertEquals(app.getString(R.string.reply), n.actions[0].title.toString());
        assertEquals(app.getString(R.string.mark_as_read), n.actions[1].title.toString());
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickMessagePopup.class.getName(), popup.getComponent().getClassName());
        assertEquals("5559876", popup.getStringExtra("from"));
        assertEquals("hi there", popup.getStringExtra("message"));
    }

    @Test
    public void quickReplySendsTheTextMarksTheThreadReadAndItsReportMovesTheRowToSent() throws Exception {
        deliver("5559876", "dinner?");
        // The notification's Reply action opens the popup.
        Intent started = shadowOf(shadowOf(nm).getAllNotifications().get(0).actions[0].actionIntent).getSavedIntent();
        started.putExtra("time", 1000L); // the text came long ago; the reply is dated when sent
        // Taken before the popup is built, so a sent-row date at least this large shows that the
        // reply was dated when sent, not at the 1000 ms of the extra.
        long before = System.currentTimeMillis();
        QuickMessagePopup popup = Robolectric.buildActivity(QuickMessagePopup.class, started).setup().get();
        ((EditText) popup.findViewById(R.id.edit_text)).setText("yes");
        popup.findViewById(R.id.quick_reply_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5559876", sent.getDestinationAddress());
        assertEquals("yes", sent.getText());
        long thread = started.getLongExtra("threadId", -1);
        // Exactly one thread, the one from the reply intent, is marked read, and no notification
        // is left under that thread's id.
        assertEquals(Arrays.asList(String.valueOf(thread)), Threads.read);
        assertNull(shadowOf(nm).getNotification((int) thread));

        // Firing the sent intent with RESULT_OK plays the radio's report; afterwards the row with
        // body yes must have the sent type.
        sent.getSentIntent().send(app, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Cursor c = app.getContentResolver().query(Uri.parse("content://sms"), new String[] { "body", "type", "date" }, "body='yes'", null, null);
        assertTrue(c.moveToFirst());
        assertEquals(Telephony.Sms.MESSAGE_TYPE_SENT, c.getInt(1));
        assertTrue(c.getLong(2) >= before);
        c.close();
    }

    @Test
    public void olderThreadsNotificationRepliesToAndMarksItsOwnThread() throws Exception {
        deliver("5551111", "first");
        Notification older = shadowOf(nm).getAllNotifications().get(0);
        deliver("5552222", "second");
        // The older notification's actions must still carry the first text's extras after a second
        // notification is posted.
        Intent reply = shadowOf(older.actions[0].actionIntent).getSavedIntent();
        assertEquals("5551111", reply.getStringExtra("from"));
        assertEquals("first", reply.getStringExtra("message"));
        // Its mark-as-read action must mark only its own thread, not the newer one.
        older.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(String.valueOf(reply.getLongExtra("threadId", -1))), Threads.read);
    }

    @Test
    public void chosenSoundPlaysOnADeviceWithoutADefaultSound() {
        // Clearing the device's default sound leaves the preference's ringtone as the only sound
        // the notification can take.
        Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND, null);
        Uri chosen = Uri.parse("content://media/internal/audio/media/9");
        Preferences.sInstance.setRegularRingtoneUri(chosen.toString());
        deliver("5559876", "hi");
        assertEquals(chosen, shadowOf(nm).getAllNotifications().get(0).sound);
    }

    @Test
    public void withFiltersOffAPrivateContactsTextIsRegular() {
        Contact ann = privateContact("5551234", 3);
        // With filters off the text takes the regular path: nothing in the private store, one row
        // in the inbox and a single notification.
        prefs("sms_mms_enabled", false);
        deliver("5551234", "meet at 8");

        assertTrue(db.getMessages(db.getPhones(ann).get(0)).isEmpty());
        assertEquals(Arrays.asList("5551234:meet at 8:0"), inbox());
        assertNull(shadowOf(nm).getNotification(500003));
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void privateContactsMailThroughTheGatewayGoesToThePrivateStore() {
        Contact ann = privateContact("5551234", 3);
        Email mail = db.newEmptyEmail();
        mail.setContact_id(ann.getId());
        mail.setEmail("ann@example.com");
        db.addEmail(mail);
        // The operator's e-mail gateway: a short sender, the mail address first in the text.
        deliver("6245", "ann@example.com see you");

        Email stored = db.getEmails(ann).get(0);
        // The stored text drops the leading address and the space after it.
        assertEquals("see you", ((Message) db.getMessages(stored).get(0)).getMessage());
        assertEquals(Integer.valueOf(1), stored.getNew_messages());
        assertTrue(inbox().isEmpty());
    }

    @Test
    public void othersTextIsNotifiedWithoutTheContactsPermission() {
        // Registered after setUp, this provider answers contacts queries with a SecurityException;
        // one notification must still be posted.
        Robolectric.setupContentProvider(NoContacts.class, "com.android.contacts");
        deliver("5559876", "hi there");

        assertEquals(1, shadowOf(nm).size());
    }
}
