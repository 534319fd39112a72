package com.dalrevia.mms.com.android.mms.ui;

import android.widget.TextView;

import com.dalrevia.mms.com.android.mms.data.QuickContactBadge;

/**
 * View holder stored as each row's tag, so recycled rows skip the findViewById lookups.
 */
class ConversationList$ThreadsAdapter$Holder
{

    TextView count;
    TextView date;
    QuickContactBadge image;
    TextView name;
    TextView snippet;
    final ConversationList$ThreadsAdapter threadsAdapter;

    ConversationList$ThreadsAdapter$Holder(ConversationList$ThreadsAdapter threadsAdapter)
    {
        this.threadsAdapter = threadsAdapter;
    }
}
