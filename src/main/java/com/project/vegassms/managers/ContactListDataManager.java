/*
 * Keeps an in-memory, sorted copy of the contact list and its display names, refreshed from the
 * database on request. update queries on the shared executor, then swaps both lists on the main
 * thread and notifies the single registered listener. If no listener is set at that moment, the
 * notification is held until one is registered.
 */
package com.project.vegassms.managers;

import android.os.Handler;
import android.os.Looper;

import com.project.vegassms.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactListDataManager
{
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Entry i of mContactNames is the display name of entry i here. Both lists are replaced
     * together on the main thread, so main-thread readers always see a matching pair.
     */
    public List<Contact> mContacts = new ArrayList<Contact>();

    public List mContactNames = new ArrayList();

    public static ContactListDataManager sInstance = new ContactListDataManager();

    ContactListUpdatedListener mContactListUpdatedListener;

    boolean mPendingNotifyDataSetChanged = false;

    private ContactListDataManager()
    {

    }

    /**
     * Does a linear scan with exact, case-sensitive equals. With duplicate names, the first
     * contact in sorted order wins; null means no contact matched.
     */
    public Contact getContactForName(String name)
    {
        for (Contact contact : mContacts)
        {
            if (contact.getDisplay_name().equals(name))
            {
                return contact;
            }
        }

        return null;
    }

    public void setContactListUpdatedListener(ContactListUpdatedListener contactListUpdatedListener)
    {
        mContactListUpdatedListener = contactListUpdatedListener;
        // A held notification is delivered at most once, however many updates finished while no
        // listener was set.
        if (mPendingNotifyDataSetChanged)
        {
            mContactListUpdatedListener.onContactListUpdated();
            mPendingNotifyDataSetChanged = false;
        }
    }

    public void update()
    {
        ExecutorManager.sInstance.mExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on a pool thread. Overlapping update calls may finish in any order, and the
                // last one posted to the main thread decides the lists.
                final List contacts = DatabaseManager.sInstance.getContactsSorted();
                final List contactNames = new ArrayList();
                for (Object o : contacts)
                {
                    contactNames.add(((Contact)o).getDisplay_name());
                }

                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mContacts = contacts;
                        mContactNames = contactNames;

                        if (mContactListUpdatedListener != null)
                        {
                            mContactListUpdatedListener.onContactListUpdated();
                        }
                        else
                        {
                            mPendingNotifyDataSetChanged = true;
                        }
                    }
                });
            }
        });
    }

    public interface ContactListUpdatedListener
    {
        void onContactListUpdated();
    }
}
