package com.dalrevia.mms.com.android.mms.ui.loaders;

import android.net.Uri;

import com.dalrevia.mms.com.android.mms.data.ContactList;

/**
 * One row of the conversation list as ThreadsLoader reads it.
 */
public class ThreadsLoader$Thread {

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
