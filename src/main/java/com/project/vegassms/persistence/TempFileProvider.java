package com.project.vegassms.persistence;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;

/**
 * Serves a single scrap file through openFile. Delete, insert, query and update do nothing.
 */
public class TempFileProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri.parse(
			"content://com.project.vegassms.tempfilepackage.TempFileProvider/scrapSpace");

	// Constants for the structure of the supported URIs; the matcher only lists the
	// scrap location for the scrap file.
	private static final int MMS_SCRAP_SPACE = 1;

	/**
	 * Only the scrapSpace path matches. Any other URI makes openFile return null.
	 */
	private static final UriMatcher sURLMatcher =
			new UriMatcher(UriMatcher.NO_MATCH);

	private static String TAG = "TempFileProvider";

	static {
		sURLMatcher.addURI("com.project.vegassms.tempfilepackage.TempFileProvider",
				"scrapSpace", MMS_SCRAP_SPACE);
	}

	/**
	 * Returns a path into the application's scrap space on external storage where a file
	 * called ".temp.jpg" may be stored.
	 * @param context context of the application wanting to use scrap space as a general storage
	 * @return an absolute path to where a file may be stored.
	 */
	public static String getScrapPath(Context context) {
		// The default name contains ".temp", so isTempFile accepts it.
		return getScrapPath(context, ".temp.jpg");
	}

	/**
	 * Returns a path into the application's scrap space on external storage where a file
	 * called "fileName" may be stored.
	 * @param context context of the application wanting to use scrap space as a general storage
	 * @return an absolute path to where a file may be stored.
	 */
	public static String getScrapPath(Context context, String fileName) {
		// If external storage is unavailable and getExternalCacheDir returns null, this throws
		// NullPointerException.
		return context.getExternalCacheDir().getAbsolutePath() + '/' + fileName;
	}

	/**
	 * Returns a file descriptor for the scrap file Messager previews: "aa_bb_cc" in the files directory.
	 */
	private ParcelFileDescriptor getTempStoreFd() {
		ParcelFileDescriptor pfd = null;
		String path = new File(getContext().getFilesDir(), "aa_bb_cc").getPath();
		try {
			File scrapFile = new File(path);
			File filesDir = scrapFile.getParentFile();
			// Creates the files directory if it is missing. MODE_CREATE then creates the file
			// itself.
			if (filesDir.exists() || filesDir.mkdirs()) {
				int fileMode = ParcelFileDescriptor.MODE_READ_WRITE |
						ParcelFileDescriptor.MODE_CREATE;
				pfd = ParcelFileDescriptor.open(scrapFile, fileMode);
			} else {
				Log.e(TAG, "[TempFileProvider] tempStoreFd: " + filesDir.getPath() + "does not exist!");
			}
		} catch (Exception ex) {
			Log.e(TAG, "getTempStoreFd: error creating pfd for " + path, ex);
		}
		// Null when the directory can't be made or open fails; openFile passes that null on.
		return pfd;
	}

	public static boolean isTempFile(String fileName) {
		// This is a substring test anywhere in the name, for example ".temp42a.jpg" gives true. A
		// null name throws.
		if(fileName.contains(".temp")){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Renames the scrap file to ".temp" + uniqueId + fileName in the scrap space.
	 * @return the uri of the renamed file, or null if renaming failed.
	 */
	public static Uri renameScrapFile(String fileName, String uniqueId, Context context) {
		String insId;
		String scrapPath = TempFileProvider.getScrapPath(context);
		if(uniqueId == null) {
			// A null id gives ".temp" + fileName, for example "a.jpg" becomes ".tempa.jpg"; id "7"
			// gives ".temp7a.jpg".
			insId = "";
		}
		else {
			insId = uniqueId;
		}
		File newFile = new File(getScrapPath(context, ".temp" + insId + fileName));
		File oldFile = new File(scrapPath);
		// Removes any earlier file with the target name so it can't block the rename.
		newFile.delete();
		boolean ret = oldFile.renameTo(newFile);
		// Null when the scrap file is missing or the rename fails.
		if (!ret) {
			return null;
		}
		return Uri.fromFile(newFile);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// The same wildcard type for every URI, matched or not.
		return "*/*";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		int match = sURLMatcher.match(uri);
		if (Log.isLoggable(TAG, Log.VERBOSE)) {
			Log.d(TAG, "openFile: uri=" + uri + ", mode=" + mode);
		}
		ParcelFileDescriptor pfd = null;

		switch (match) {
		case MMS_SCRAP_SPACE:
			pfd = getTempStoreFd();
			break;
		}
		return pfd;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
