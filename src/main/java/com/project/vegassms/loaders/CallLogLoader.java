/*
 * Loads one contact's call records without blocking the main thread. Starting the loader forces a
 * load: the database query runs on the shared executor, and the resulting list is posted back to
 * the main looper, where deliverResult hands it to the loader's callbacks.
 */
package com.project.vegassms.loaders;

import android.content.Context;
import android.content.Loader;
import android.os.Handler;
import android.os.Looper;

import com.project.vegassms.Contact;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;

import java.util.List;

public class CallLogLoader extends Loader
{
    /**
     * Bound to the main looper because the Loader framework requires deliverResult to be called on
     * the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    Contact mContact;

    public CallLogLoader(Context context, Contact contact)
    {
        super(context);
        mContact = contact;
    }

    @Override
    protected void onForceLoad()
    {
        ExecutorManager.sInstance.mExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final List calls = DatabaseManager.sInstance.getCalls(mContact);
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        deliverResult(calls);
                    }
                });
            }
        });
    }

    @Override
    protected void onStartLoading()
    {
        // Nothing is cached, so every start repeats the query.
        forceLoad();
    }
}
