package com.dalrevia.mms.com.android.mms.ui;

import android.database.ContentObserver;
import android.os.Handler;

public class ConversationList$SMSMMSDatabaseObserver extends ContentObserver
{

    final ConversationList conversationList;

    /**
     * Any change restarts loader 0 and reloads every thread. It runs on the handler given, which
     * is the main looper.
     */
    public void onChange(boolean flag)
    {
        conversationList.getLoaderManager().restartLoader(0, null, conversationList.mAdapter);
    }

    ConversationList$SMSMMSDatabaseObserver(ConversationList conversationList, Handler handler)
    {
        super(handler);
        this.conversationList = conversationList;
    }
}
