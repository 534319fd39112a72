/*
 * Loads the phone entries stored for one contact on a worker thread and delivers them on the main
 * thread. Each start of the loader forces a new database query on the shared executor, and the
 * query's result is posted through a main-looper handler to deliverResult.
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

public class PhonesLoader extends Loader
{
    Handler mHandler = new Handler(Looper.getMainLooper());

    Contact mContact;

    public PhonesLoader(Context context, Contact contact)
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
                // This runs on a pool thread, so the database read never blocks the UI.
                final List phones = DatabaseManager.sInstance.getPhones(mContact);
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Delivery happens here, on the main thread, as the Loader framework
                        // requires.
                        deliverResult(phones);
                    }
                });
            }
        });
    }

    @Override
    protected void onStartLoading()
    {
        forceLoad();
    }
}
