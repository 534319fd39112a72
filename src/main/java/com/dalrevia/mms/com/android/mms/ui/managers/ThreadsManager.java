package com.dalrevia.mms.com.android.mms.ui.managers;

import com.dalrevia.mms.com.android.mms.ui.loaders.ThreadsLoader;

import java.util.ArrayList;

/**
 * Holds the threads the conversation list shows, in the order the loader delivered them. Used on
 * the main thread.
 */
public class ThreadsManager
{
    public static ThreadsManager sInstance = new ThreadsManager();

    private ArrayList<ThreadsLoader.Thread> mThreads = new ArrayList<ThreadsLoader.Thread>();

    private ThreadsManager()
    {
    }

    public ArrayList<ThreadsLoader.Thread> get()
    {
        return mThreads;
    }

    public ThreadsLoader.Thread get(int position)
    {
        return mThreads.get(position);
    }

    /**
     * The position of the thread in the list, -1 when it is not held.
     */
    public int positionOf(ThreadsLoader.Thread thread)
    {
        return mThreads.indexOf(thread);
    }

    public void remove(int position)
    {
        mThreads.remove(position);
    }

    public void reset()
    {
        mThreads = new ArrayList<ThreadsLoader.Thread>();
    }

    public void set(ArrayList threads)
    {
        mThreads = threads;
    }

    public int size()
    {
        return mThreads.size();
    }
}
