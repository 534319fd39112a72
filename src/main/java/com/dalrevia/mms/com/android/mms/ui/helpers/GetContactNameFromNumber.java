/*
 * Looks up a phone number in the contacts provider's phone-lookup table and returns either the
 * matching contact's photo thumbnail URI or display name. Both lookups query the filter URI with
 * the encoded number and read only the first matching row. They swallow any exception, close the
 * cursor in finally, and fall back to a default when nothing usable is found.
 */
package com.dalrevia.mms.com.android.mms.ui.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

@TargetApi(11)
public class GetContactNameFromNumber {

    /**
     * Null-tolerant close used from both finally blocks, so a failed or empty query never leaks a
     * cursor.
     */
    private static void closeCursor(Cursor myCursor) {
        if (myCursor != null) {
            if (!myCursor.isClosed()) {
                myCursor.close();
            }
        }
    }

    public static Uri photoThumbUri(Context context, String phoneNumber) {
        // Default returned unchanged when the query fails, finds no row, or the row has no
        // thumbnail.
        Uri uri = Uri.parse("");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    Uri.withAppendedPath(
                            ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                            Uri.encode(phoneNumber)
                    ),
                    new String[]{
                            ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI
                    }, null, null, null
            );
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String thumbnailUri = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI));
                    if (thumbnailUri != null) {
                         uri = Uri.parse(thumbnailUri);
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            closeCursor(cursor);
        }

        return uri;
    }

    /**
     * Returns the first matching contact's display name, or the phone number exactly as passed in
     * when there is no match, the name is null or empty, or the query throws.
     */
    public static String run(final Context context, String phoneNumber) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    Uri.withAppendedPath(
                            ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                            Uri.encode(phoneNumber)
                    ),
                    new String[]{
                            ContactsContract.PhoneLookup.DISPLAY_NAME,
                            ContactsContract.PhoneLookup.NUMBER
                    }, null, null, null
            );
            String contactName = null;
            if (cursor != null && cursor.moveToFirst()) {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            if (contactName != null) {
                if (!(contactName == null || contactName.equals(""))) {
                    phoneNumber = contactName;
                }
            }
        } catch (Exception ignored) {
        } finally {
            closeCursor(cursor);
        }

        return phoneNumber;
    }
}
