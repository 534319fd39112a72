package com.dalrevia.mms.com.android.mms.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.Serializable;

/**
 * One recipient of a thread: its address and, when the address book knows it, the contact's
 * name, lookup uri and photo.
 */
public class Contact {

    /**
     * A thread recipient as handed to the private contact list by the thread picker.
     */
    public static class ContactTransfer implements Serializable {
        private static final long serialVersionUID = 1L;

        public String name;
        public String telephone;
    }

    private static final String[] PHONE_LOOKUP_PROJECTION = new String[] {
            ContactsContract.PhoneLookup._ID,
            ContactsContract.PhoneLookup.LOOKUP_KEY,
            ContactsContract.PhoneLookup.DISPLAY_NAME,
            ContactsContract.PhoneLookup.PHOTO_URI
    };

    private final String mNumber;
    private String mName;
    private long mPersonId;
    private String mLookupKey;
    private Uri mPhotoUri;

    private Contact(String number) {
        mNumber = number;
        mName = number;
    }

    /**
     * Looks the address up in the address book. An address nobody saved keeps the address as its
     * name.
     */
    public static Contact get(Context context, String number) {
        Contact contact = new Contact(number);
        if (number == null || number.length() == 0) {
            return contact;
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    PHONE_LOOKUP_PROJECTION, null, null, null);
            if (c != null && c.moveToFirst()) {
                contact.mPersonId = c.getLong(0);
                contact.mLookupKey = c.getString(1);
                if (c.getString(2) != null) {
                    contact.mName = c.getString(2);
                }
                if (c.getString(3) != null) {
                    contact.mPhotoUri = Uri.parse(c.getString(3));
                }
            }
        } catch (RuntimeException e) {
            // No address book to ask: the address stands for the contact.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return contact;
    }

    public String getName() {
        return mName;
    }

    public String getNumber() {
        return mNumber;
    }

    public boolean existsInDatabase() {
        return mPersonId > 0;
    }

    public Uri getUri() {
        return ContactsContract.Contacts.getLookupUri(mPersonId, mLookupKey);
    }

    public Uri getPhotoUri() {
        return mPhotoUri;
    }
}
