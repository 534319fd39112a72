/*
 * Loads the messages of one conversation, keyed either by a phone or by an email, on a worker
 * thread, and delivers them on the main thread through the Loader framework. The key is fixed when
 * the loader is constructed, and every start of the loader repeats the query.
 */
package com.project.vegassms.loaders;

import android.content.Context;
import android.content.Loader;
import android.os.Handler;
import android.os.Looper;

import com.project.vegassms.Email;
import com.project.vegassms.Phone;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;

import java.util.List;

public class ThreadLoader extends Loader
{
    Handler mHandler = new Handler(Looper.getMainLooper());

    Phone mPhone;

    Email mEmail;

    public ThreadLoader(Context context, Phone phone, Email email)
    {
        super(context);
        mPhone = phone;
        mEmail = email;
    }

    @Override
    protected void onForceLoad()
    {
        ExecutorManager.sInstance.mExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // A phone takes precedence. The email is used only when mPhone is null, so passing
                // both loads the phone's messages.
                if (mPhone != null)
                {
                    final List messages = DatabaseManager.sInstance.getMessages(mPhone);
                    // Both branches post to the main looper, because deliverResult must run on the
                    // main thread.
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            deliverResult(messages);
                        }
                    });
                }
                else
                {
                    final List messages = DatabaseManager.sInstance.getMessages(mEmail);
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            deliverResult(messages);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onStartLoading()
    {
        forceLoad();
    }
}
