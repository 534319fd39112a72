/*
 * loadInBackground runs one query on a worker thread and turns each row into a Thread, reading the
 * columns by their index in PROJECTION. deliverResult keeps the list in mThreads before passing it
 * on. That lets onStartLoading hand the same list back at once, and reload only on the first start
 * or after a content change. onReset drops the list, so the next start queries again.
 */
package com.dalrevia.mms.com.android.mms.ui.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony.Threads;

import com.dalrevia.mms.com.android.mms.data.ContactList;

import java.util.ArrayList;

/**
 * Loads every thread of content://mms-sms/conversations, newest first, with its recipients.
 */
public class ThreadsLoader extends AsyncTaskLoader<ArrayList<ThreadsLoader.Thread>> {

    private static final Uri ALL_THREADS_URI =
            Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();

    /**
     * The cursor is read by position, so this order must match the indexes 0 to 5 used in
     * loadInBackground.
     */
    private static final String[] PROJECTION = new String[] {
            Threads._ID, Threads.DATE, Threads.MESSAGE_COUNT, Threads.RECIPIENT_IDS,
            Threads.SNIPPET, Threads.READ
    };

    /**
     * The last delivered list, or null before the first load and after onReset.
     */
    private ArrayList<Thread> mThreads;

    public ThreadsLoader(Context context) {
        super(context);
    }

    @Override
    public ArrayList<Thread> loadInBackground() {
        ArrayList<Thread> threads = new ArrayList<Thread>();
        Cursor c = getContext().getContentResolver().query(ALL_THREADS_URI, PROJECTION, null, null,
                Threads.DATE + " DESC");
        // A provider that answers null yields an empty list rather than an error.
        if (c == null) {
            return threads;
        }
        try {
            while (c.moveToNext()) {
                Thread t = new Thread();
                t.id = c.getLong(0);
                t.date = c.getLong(1);
                t.messageCount = c.getInt(2);
                t.contacts = ContactList.getByIds(getContext(), c.getString(3));
                // A null snippet is stored as "", so callers never get null in this field.
                t.snippet = c.getString(4) == null ? "" : c.getString(4);
                t.read = c.getInt(5);
                t.name = t.contacts.formatNames();
                // Zero recipients gives neither a group nor a photo, exactly one gives the photo,
                // and two or more mark a group.
                t.mIsGroup = t.contacts.size() > 1;
                if (t.contacts.size() == 1) {
                    t.mImageUri = t.contacts.get(0).getPhotoUri();
                }
                threads.add(t);
            }
        } finally {
            // Closed in finally, so the cursor is released even when a row throws.
            c.close();
        }
        return threads;
    }

    @Override
    public void deliverResult(ArrayList<Thread> threads) {
        mThreads = threads;
        if (isStarted()) {
            super.deliverResult(threads);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mThreads != null) {
            deliverResult(mThreads);
        }
        // takeContentChanged() is true when the content changed while the loader was stopped, so a
        // fresh load follows the cached delivery.
        if (takeContentChanged() || mThreads == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        mThreads = null;
    }

    /**
     * One row of the conversation list as ThreadsLoader reads it.
     */
    public static class Thread {

        public long id;
        public long date;
        public int messageCount;
        public String snippet;
        /** 0 while the thread holds unread messages. */
        public int read;
        public ContactList contacts;
        /** The recipients' names, joined. */
        public String name;
        public boolean mIsGroup;
        /** The photo of a single known recipient, else null. */
        public Uri mImageUri;
    }
}
