/*
 * Serves a picked contact's vCard to the code under test. query answers any uri with one row whose
 * lookup column is carl-key, and openFile, for a uri ending in that key, writes VCARD into the
 * cache directory and returns the file read-only. Insert, delete and update change nothing: insert
 * returns null and the other two report zero rows.
 */
package com.project.vegassms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The system contacts as a contact picker leaves them: one contact, "Carl", and his vCard. */
public class FakeContactsProvider extends ContentProvider {

    static final String VCARD = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Carl\r\nTEL:5550003\r\nEND:VCARD\r\n";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Projection, selection and sort order are ignored.
        MatrixCursor cursor = new MatrixCursor(new String[] { "lookup" });
        cursor.addRow(new Object[] { "carl-key" });
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Any other lookup key fails as a missing file would.
        if (!uri.getLastPathSegment().equals("carl-key")) {
            throw new FileNotFoundException(uri.toString());
        }
        // The file is rewritten on every open, so its content matches VCARD each time.
        File file = new File(getContext().getCacheDir(), "carl.vcf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(VCARD.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A write failure is reported as FileNotFoundException, the only checked exception
            // openFile declares.
            throw new FileNotFoundException(e.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "text/x-vcard";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
