/*
 * Both methods hand their arguments to the ContentResolver unchanged and catch only
 * SQLiteException, so any other exception still reaches the caller.
 */
package com.dalrevia.mms.com.google.android.mms.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

/**
 * Content resolver calls on the system's telephony providers that log a provider's SQLite failure
 * and answer null / -1 instead of throwing.
 */
public final class SqliteWrapper {
    private static final String TAG = "SqliteWrapper";

    private SqliteWrapper() {
    }

    public static Cursor query(Context context, ContentResolver resolver, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        try {
            // A null result can also come from the provider itself, so callers must check for null
            // either way and cannot tell the two cases apart.
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (SQLiteException e) {
            Log.e(TAG, "Catch a SQLiteException when query: ", e);
            return null;
        }
    }

    public static Uri insert(Context context, ContentResolver resolver, Uri uri, ContentValues values) {
        try {
            // Null here likewise covers both a caught failure and a provider that returned no uri.
            return resolver.insert(uri, values);
        } catch (SQLiteException e) {
            Log.e(TAG, "Catch a SQLiteException when insert: ", e);
            return null;
        }
    }
}
