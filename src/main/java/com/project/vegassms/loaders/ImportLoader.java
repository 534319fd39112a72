/*
 * Reads the device's system contacts into a list of id and display-name pairs for the multi-select
 * import dialog. A start forces a load, and the content provider query runs on the shared
 * executor. The rows become LocalContact entries in display-name order, and the finished list is
 * posted to the main looper for delivery.
 */
package com.project.vegassms.loaders;

import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.project.vegassms.dialogs.MultiSelectRegularContactImportDialog;
import com.project.vegassms.managers.ExecutorManager;

import java.util.ArrayList;
import java.util.List;

public class ImportLoader extends Loader
{
    Handler mHandler = new Handler(Looper.getMainLooper());

    Context mContext;

    public ImportLoader(Context context)
    {
        super(context);
        mContext = context;
    }

    @Override
    protected void onForceLoad()
    {
        ExecutorManager.sInstance.mExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final List<MultiSelectRegularContactImportDialog.LocalContact> localContacts = new ArrayList<MultiSelectRegularContactImportDialog.LocalContact>();

                // Only rows that have a display name are returned, sorted A to Z by that name. The
                // null projection asks for every column. try-with-resources closes the cursor even
                // if reading a row throws.
                try (Cursor cursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts.DISPLAY_NAME + " IS NOT NULL", null, ContactsContract.Contacts.DISPLAY_NAME + " ASC"))
                {
                    while (cursor.moveToNext())
                    {
                        // Each entry keeps the row's _ID and display name, so the dialog can refer
                        // back to the system contact.
                        localContacts.add(new MultiSelectRegularContactImportDialog.LocalContact(cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID)), cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))));
                    }
                }

                // The list is fully built before it is posted, so the main thread never sees it
                // partly filled. When there are no matching contacts, an empty list is delivered.
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        deliverResult(localContacts);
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
