package com.dalrevia.mms.com.android.mms.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.dalrevia.mms.com.android.mms.ui.loaders.ThreadsLoader;
import com.dalrevia.mms.com.android.mms.ui.managers.ThreadsManager;
import com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;

import java.util.ArrayList;

/**
 * Wraps the thread adapter so rows can be dismissed with an animation, and also serves as the
 * loader callbacks. Loaded threads go into ThreadsManager, which the wrapped adapter reads from.
 */
class ConversationList$AnimatedAdapter extends AnimateDismissAdapter
    implements LoaderManager.LoaderCallbacks
{

    final ConversationList conversationList;

    public Loader onCreateLoader(int i, Bundle bundle)
    {
        return new ThreadsLoader(conversationList);
    }

    public void onLoadFinished(Loader loader, Object obj)
    {
        onLoadFinished(loader, (ArrayList)obj);
    }

    /**
     * Click listeners are attached only after a load, so no tap reaches ThreadsManager before it
     * holds data. Long-press is never attached in selector mode.
     */
    public void onLoadFinished(Loader loader, ArrayList arraylist)
    {
        ThreadsManager.sInstance.set(arraylist);
        notifyDataSetChanged();
        if(!conversationList.threadSelectorMode)
            conversationList.mList.setOnItemLongClickListener(conversationList);
        conversationList.mList.setOnItemClickListener(conversationList);
    }

    public void onLoaderReset(Loader loader)
    {
        // Empties ThreadsManager so no rows point at released data.
        ThreadsManager.sInstance.reset();
        notifyDataSetChanged();
    }

    public ConversationList$AnimatedAdapter(ConversationList conversationList, BaseAdapter baseadapter, OnDismissCallback ondismisscallback)
    {
        super(baseadapter, ondismisscallback);
        this.conversationList = conversationList;
    }
}
