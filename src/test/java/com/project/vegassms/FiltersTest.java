/*
 * Drives FilterServiceThree, the mark-as-read receiver and the shared-vCard notification against
 * in-memory providers registered for the call log, sms and mms-sms authorities. Each test seeds
 * system rows through the content resolver, idles the main looper, then checks what reached the
 * private store through DatabaseManager and what is left in the system tables. As in
 * DatabaseManagerTest, the executor runs tasks inline and bus commands are collected by an
 * observer. The Store signals a change after each write that touches rows, so the service can
 * notice rows added after it was created.
 */
package com.project.vegassms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.project.vegassms.dialogs.CallLogDialog;

import com.project.vegassms.helpers.CallLogDatabaseTwitcher;
import com.project.vegassms.helpers.MessageBus;
import com.project.vegassms.helpers.SendRegularNotification;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.managers.Preferences;
import com.project.vegassms.persistence.FilterServiceThree;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The filter service against stand-ins of the system call log and SMS store; the mark-as-read and vCard receivers. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    /** A system provider stand-in: one table; a trailing number in the uri is the row (or, under conversations/, the thread). */
    public static class Store extends ContentProvider {
        /**
         * Each registered provider instance has its own in-memory database, so the three
         * authorities keep separate tables.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database.
            db = SQLiteDatabase.create(null);
            // One table carries the columns of both the call log and the SMS store, so a single
            // class can serve every authority.
            db.execSQL("CREATE TABLE t(_id INTEGER PRIMARY KEY, number TEXT, address TEXT, body TEXT, date INTEGER,"
                    + " duration INTEGER, type INTEGER, read INTEGER, seen INTEGER, thread_id INTEGER)");
            return true;
        }

        String where(Uri uri, String selection) {
            List<String> path = uri.getPathSegments();
            String last = uri.getLastPathSegment();
            if (last == null || !last.matches("\\d+")) return selection;
            String row = (path.get(0).equals("conversations") ? "thread_id=" : "_id=") + last;
            return selection == null ? row : row + " AND " + selection;
        }

        int changed(Uri uri, int count) {
            // Only a write that changed at least one row notifies observers.
            if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("t", projection, where(uri, selection), args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row's id is appended to the uri it was inserted under.
            Uri row = ContentUris.withAppendedId(uri, db.insert("t", null, values));
            changed(row, 1);
            return row;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return changed(uri, db.delete("t", where(uri, selection), args));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return changed(uri, db.update("t", values, where(uri, selection), args));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    static final Uri SMS = Uri.parse("content://sms");

    Application app;
    DatabaseManager db = DatabaseManager.sInstance;
    Executor poolExecutor;
    final List<Integer> commands = new ArrayList<Integer>();
    final Observer busObserver = (o, arg) -> commands.add(((MessageBus.Command) arg).mCommand);

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        poolExecutor = ExecutorManager.sInstance.mExecutor;
        ExecutorManager.sInstance.mExecutor = Runnable::run;
        // Each authority gets a fresh Store, so call log and SMS rows never mix.
        Robolectric.setupContentProvider(Store.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(Store.class, "sms");
        Robolectric.setupContentProvider(Store.class, "mms-sms");
        MessageBus.sInstance.addObserver(busObserver);
    }

    @After
    public void tearDown() {
        idle();
        MessageBus.sInstance.deleteObserver(busObserver);
        ExecutorManager.sInstance.mExecutor = poolExecutor;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores the contact and one phone, the minimum the filter needs to match system rows to a
     * private contact.
     */
    Contact contact(String name, String number) {
        Contact c = db.newEmptyContact();
        c.setDisplay_name(name);
        c.setId(db.addContact(c));
        Phone p = db.newEmptyPhone();
        p.setContact_id(c.getId());
        p.setNumber(number);
        db.addPhone(p);
        return c;
    }

    Uri call(String number, long date, long duration, int type) {
        ContentValues v = new ContentValues();
        v.put("number", number);
        v.put("date", date);
        v.put("duration", duration);
        v.put("type", type);
        return app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    Uri text(String address, String body, int type, int read) {
        return text(SMS, address, body, type, read, 7);
    }

    Uri text(Uri store, String address, String body, int type, int read, long thread) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        // Every text is dated 5000, so tests tell texts apart by body rather than time.
        v.put("date", 5000L);
        v.put("type", type);
        v.put("read", read);
        v.put("thread_id", thread);
        return app.getContentResolver().insert(store, v);
    }

    List<String> column(Uri uri, String name) {
        List<String> values = new ArrayList<String>();
        // Ordering by _id returns the values in insertion order.
        Cursor c = app.getContentResolver().query(uri, new String[]{name}, null, null, "_id");
        while (c.moveToNext()) values.add(c.getString(0));
        c.close();
        return values;
    }

    @Test
    public void privateContactsCallIsMovedIntoThePrivateCallLog() {
        Contact ann = contact("Ann", "5551234");
        Robolectric.buildService(FilterServiceThree.class).create();

        // The dashed number still matches Ann's 5551234, while 5559999 belongs to no private
        // contact and stays in the system log.
        call("555-1234", 1000L, 125L, CallLog.Calls.OUTGOING_TYPE);
        call("5559999", 2000L, 10L, CallLog.Calls.INCOMING_TYPE);
        idle();

        List<Call> calls = db.getCalls(ann);
        assertEquals(1, calls.size());
        assertEquals(Long.valueOf(125), calls.get(0).getDuration());
        // An outgoing call is stored with direction 1.
        assertEquals(Integer.valueOf(1), calls.get(0).getDirection());
        assertEquals(Long.valueOf(1000), calls.get(0).getTime());
        assertEquals(Integer.valueOf(1), ((Contact) db.getContactsSorted().get(0)).getNew_calls());
        assertTrue(commands.contains(MessageBus.Command.NEW_CALL));
        // Only the stranger's call remains in the system log.
        assertEquals(List.of("5559999"), column(CallLog.Calls.CONTENT_URI, "number"));

        // The contact's call log lists it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CallLogDialog.newInstance(ann).show(host.getFragmentManager(), "calls");
        idle();
        ListView rows = ((AlertDialog) ((CallLogDialog) host.getFragmentManager().findFragmentByTag("calls")).getDialog()).getListView();
        View row = rows.getAdapter().getView(0, null, rows);
        // 125 seconds are shown as 2 min 5 sec.
        assertEquals("2 min 5 sec", ((TextView) row.findViewById(R.id.calllog_item_textview_seconds)).getText().toString());
        ImageView direction = (ImageView) row.findViewById(R.id.calllog_item_imageview_left);
        // The direction image is checked by the drawable resource it was created from.
        assertEquals(R.drawable.ic_call_missed_red_holo, shadowOf(direction.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void privateContactsTextsAreMovedIntoTheConversation() {
        Contact ann = contact("Ann", "5551234");
        Robolectric.buildService(FilterServiceThree.class).create();

        // Type 1 is a received text and 2 a sent one; the draft (type 3) and the stranger's text
        // are the controls.
        text("5551234", "hello", 1, 0);
        text("5551234", "hi back", 2, 1);
        text("5551234", "draft", 3, 1);
        text("5559999", "stranger", 1, 0);
        idle();

        List<Message> messages = db.getMessages(db.getPhones(ann).get(0));
        // The draft is not moved, leaving the received and the sent text.
        assertEquals(2, messages.size());
        assertEquals("hello", messages.get(0).getMessage());
        // A received text is stored with direction 0 and a sent one with direction 1.
        assertEquals(Integer.valueOf(0), messages.get(0).getDirection());
        assertEquals("hi back", messages.get(1).getMessage());
        assertEquals(Integer.valueOf(1), messages.get(1).getDirection());
        Contact stored = (Contact) db.getContactsSorted().get(0);
        // The single unread received text gives a count of 1 and becomes the snippet.
        assertEquals(Integer.valueOf(1), stored.getNew_messages());
        assertEquals("hello", stored.getSnippet());
        assertEquals(List.of("draft", "stranger"), column(SMS, "body"));
    }

    @Test
    public void importedContactsExistingTextsAndCallsAreMoved() {
        // These rows exist before the service starts, so only the explicit scan below can pick
        // them up.
        call("5551234", 1000L, 30L, CallLog.Calls.MISSED_TYPE);
        text("5551234", "old text", 1, 1);
        Robolectric.buildService(FilterServiceThree.class).create();

        // What the contact import does once its contacts are stored.
        Contact ann = contact("Ann", "5551234");
        // Triggers a pass over the rows already in the system tables.
        CallLogDatabaseTwitcher.hit(Robolectric.buildActivity(Activity.class).setup().get());
        idle();

        // A missed call is stored with direction 0.
        assertEquals(Integer.valueOf(0), ((Call) db.getCalls(ann).get(0)).getDirection());
        assertEquals("old text", ((Message) db.getMessages(db.getPhones(ann).get(0)).get(0)).getMessage());
        assertTrue(column(CallLog.Calls.CONTENT_URI, "number").isEmpty());
        assertTrue(column(SMS, "body").isEmpty());
    }

    @Test
    public void markAsReadMarksTheThreadAndClearsItsNotification() {
        // The system's conversations: this thread and another one.
        Uri threads = Uri.parse("content://mms-sms/conversations");
        // Inserted through the conversations uri; the Store keeps thread ids 7 and 8 so it can
        // later update by thread.
        text(threads, "5551234", "unread", 1, 0, 7);
        text(threads, "5559999", "other", 1, 0, 8);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id matches the thread id, which is how the receiver finds it.
        nm.notify(7, new Notification.Builder(app).setSmallIcon(R.drawable.ic_launcher).build());

        Intent read = new Intent("com.project.vegassms.MARK_AS_READ");
        read.putExtra("com.project.vegassms.THREAD_ID", 7L);
        // The broadcast carries only the thread id; the receiver marks that thread read and
        // cancels its notification.
        app.sendBroadcast(read);
        idle();

        // In _id order: thread 7 is now read, thread 8 is untouched.
        assertEquals(List.of("1", "0"), column(threads, "read"));
        assertNull(shadowOf(nm).getNotification(7));
    }

    @Test
    public void sharedVCardIsImportedFromItsNotification() throws Exception {
        SendRegularNotification.runVcard(app, "5551234",
                "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Zed Shared\r\nTEL:5550000\r\nEND:VCARD\r\n".getBytes());
        // A second card comes before the first is tapped: each notification imports its own.
        SendRegularNotification.runVcard(app, "5551234", "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Amy\r\nEND:VCARD\r\n".getBytes());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) n.contentIntent.send(); // the user taps each "new shared contact"
        idle();

        // getContacts lists by name, so Amy comes before Zed although Zed's card came first.
        assertEquals("Amy", db.getContacts().get(0).getDisplay_name());
        Contact zed = db.getContacts().get(1);
        assertEquals("Zed Shared", zed.getDisplay_name());
        assertEquals(List.of("5550000"), db.getPhoneNumbers(zed));
    }

    @Test
    public void sharedCardWithoutANameIsStillNotified() {
        // Writes the privacy key straight into the underlying preferences instead of going through
        // a setter.
        Preferences.sInstance.mPreferences.edit().putBoolean("regular_contact_notifications_privacy", false).commit();
        SendRegularNotification.runVcard(app, "5551234", "BEGIN:VCARD\r\nVERSION:3.0\r\nTEL:5550000\r\nEND:VCARD\r\n".getBytes());
        SendRegularNotification.runVcard(app, "5551234", "no card".getBytes());
        // Both a card with no FN and bytes that are not a card still produce a notification each.
        assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
