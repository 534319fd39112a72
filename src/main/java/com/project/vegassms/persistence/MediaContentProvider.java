/*
 * Maps content URIs to files inside getFilesDir(). getUriForFile builds a URI from a file's path
 * relative to that directory, and getFile resolves a URI's path back against it, refusing anything
 * whose canonical path lies outside. openFile opens the file in the caller's mode, query reports
 * only name and size, and getType guesses the MIME type from the extension. insert, delete and
 * update change nothing.
 */
package com.project.vegassms.persistence;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lends files under the app's files directory to outside viewers, read-only, as
 * content://authority/relative/path, and to the platform's MMS download for writing. Access is
 * given per URI by the caller's grant.
 */
public class MediaContentProvider extends ContentProvider {

    /**
     * The content URI of a file inside getFilesDir(); a file outside it is refused.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        // The trailing separator means only real children pass the prefix test; a sibling
        // directory such as files2 fails it.
        String root = context.getFilesDir().getAbsolutePath() + File.separator;
        String path = file.getAbsolutePath();
        if (!path.startsWith(root)) {
            throw new IllegalArgumentException("Not in the files directory: " + path);
        }
        // Uri.encode keeps '/' so subdirectories stay path segments. For example, "a b/c.jpg"
        // under the files directory becomes the path a%20b/c.jpg.
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(path.substring(root.length()), "/")).build();
    }

    private File getFile(Uri uri) throws FileNotFoundException {
        File root = getContext().getFilesDir();
        File file = new File(root, uri.getPath());
        try {
            // Canonical paths resolve ".." and symbolic links, so a path such as /../databases/x
            // lands outside the root and is reported as not found.
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                throw new FileNotFoundException(uri.toString());
            }
        } catch (java.io.IOException e) {
            // A path that can't be made canonical is refused the same way.
            throw new FileNotFoundException(uri.toString());
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // An unknown or missing extension falls back to the generic binary type.
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns "r", "w", "rw" and similar strings into open flags. A write mode is what
        // lets a download fill the file.
        return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        File file;
        try {
            file = getFile(uri);
        } catch (FileNotFoundException e) {
            // A URI outside the files directory gives a null cursor rather than an exception.
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(
                new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE });
        // The projection is ignored; both columns are always returned in one row.
        cursor.addRow(new Object[] { file.getName(), file.length() });
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
