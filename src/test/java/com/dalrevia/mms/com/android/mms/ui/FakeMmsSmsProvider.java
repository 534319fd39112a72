package com.dalrevia.mms.com.android.mms.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/**
 * The parts of the system's content://mms-sms provider the regular messaging screens use, over
 * an in-memory database: threads, canonical addresses, the messages of a thread, search,
 * thread-id lookup and thread delete.
 */
public class FakeMmsSmsProvider extends ContentProvider {

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that is lost on close.
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY, date INTEGER, message_count INTEGER,"
                + " recipient_ids TEXT, snippet TEXT, read INTEGER)");
        mDb.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY, address TEXT)");
        mDb.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT,"
                + " body TEXT, date INTEGER)");
        return true;
    }

    /** Adds a thread with one message from the address. */
    public long addThread(String address, String body, long date, int read) {
        // newThread stores the thread as read with an empty snippet; the update below overwrites
        // both.
        long thread = newThread(address, date);
        ContentValues values = new ContentValues();
        values.put("snippet", body);
        values.put("message_count", 1);
        values.put("read", read);
        mDb.update("threads", values, "_id=?", new String[] { String.valueOf(thread) });
        values = new ContentValues();
        values.put("thread_id", thread);
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        mDb.insert("messages", null, values);
        // Notifies the provider's root URI so observers of mms-sms reload.
        getContext().getContentResolver().notifyChange(Uri.parse("content://mms-sms/"), null);
        return thread;
    }

    public int threadCount() {
        Cursor c = mDb.rawQuery("SELECT COUNT(*) FROM threads", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    private long newThread(String address, long date) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        // The new row id becomes recipient_ids, so each call adds a fresh address row even when
        // the number repeats.
        long addressId = mDb.insert("canonical_addresses", null, values);
        values = new ContentValues();
        values.put("recipient_ids", String.valueOf(addressId));
        values.put("date", date);
        values.put("message_count", 0);
        values.put("read", 1);
        values.put("snippet", "");
        return mDb.insert("threads", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> path = uri.getPathSegments();
        // Bare "conversations" lists threads with the caller's selection and sort, while
        // conversations/<id> returns that thread's messages and ignores the caller's selection.
        if (path.get(0).equals("conversations") && path.size() == 1) {
            return mDb.query("threads", projection, selection, args, null, null, sort);
        } else if (path.get(0).equals("conversations")) {
            return mDb.query("messages", projection, "thread_id=?", new String[] { path.get(1) }, null, null, sort);
        } else if (path.get(0).equals("canonical-address")) {
            return mDb.query("canonical_addresses", new String[] { "address" }, "_id=?",
                    new String[] { path.get(1) }, null, null, null);
        } else if (path.get(0).equals("search")) {
            // The pattern is wrapped in % for a substring match, so "find" matches "find me here".
            return mDb.query("messages", null, "body LIKE ?",
                    new String[] { "%" + uri.getQueryParameter("pattern") + "%" }, null, null, null);
        } else if (path.get(0).equals("threadID")) {
            String address = uri.getQueryParameter("recipient");
            // Finds a thread by exact address. For 5550001 with no thread yet, it creates one
            // dated now and returns its _id in a one-column cursor.
            Cursor c = mDb.rawQuery("SELECT t._id FROM threads t, canonical_addresses a"
                    + " WHERE t.recipient_ids = a._id AND a.address = ?", new String[] { address });
            if (c.getCount() > 0) {
                return c;
            }
            c.close();
            MatrixCursor id = new MatrixCursor(new String[] { "_id" });
            id.addRow(new Object[] { newThread(address, System.currentTimeMillis()) });
            return id;
        }
        // Any other path gets no cursor.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes only the thread whose _id is the last path segment; selection and args are
        // ignored, and that thread's messages and address row stay.
        int n = mDb.delete("threads", "_id=?", new String[] { uri.getLastPathSegment() });
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public void shutdown() {
        mDb.close();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
