/*
 * Turns a thread's recipient id string into Contacts. Each id is queried as one canonical-address
 * row of the mms-sms provider, and each address found is resolved through Contact.get. getNumbers
 * and formatNames then read the list in that same order.
 */
package com.dalrevia.mms.com.android.mms.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The recipients of one thread.
 */
public class ContactList extends ArrayList<Contact> {

    private static final Uri SINGLE_CANONICAL_ADDRESS_URI =
            Uri.parse("content://mms-sms/canonical-address");

    /**
     * Resolves a thread's space separated recipient_ids through the canonical addresses of the
     * mms-sms provider.
     */
    public static ContactList getByIds(Context context, String spaceSepIds) {
        ContactList list = new ContactList();
        if (spaceSepIds == null) {
            return list;
        }
        // Trimming and then splitting on runs of spaces turns " 3  7 " into "3" and "7". An empty
        // or all-space string yields one empty token, which is skipped below.
        for (String id : spaceSepIds.trim().split(" +")) {
            if (id.length() == 0) {
                continue;
            }
            String address = null;
            // A token that is not a decimal long makes Long.parseLong throw NumberFormatException
            // out of this method.
            Cursor c = context.getContentResolver().query(
                    ContentUris.withAppendedId(SINGLE_CANONICAL_ADDRESS_URI, Long.parseLong(id)),
                    null, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        address = c.getString(0);
                    }
                } finally {
                    c.close();
                }
            }
            // An id with no row, or a null cursor, adds nothing, so the list can be shorter than
            // the number of ids.
            if (address != null) {
                list.add(Contact.get(context, address));
            }
        }
        return list;
    }

    public String[] getNumbers() {
        String[] numbers = new String[size()];
        for (int i = 0; i < size(); i++) {
            numbers[i] = get(i).getNumber();
        }
        return numbers;
    }

    /**
     * The recipients' names joined by ", ".
     */
    public String formatNames() {
        StringBuilder names = new StringBuilder();
        for (Contact contact : this) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(contact.getName());
        }
        return names.toString();
    }
}
