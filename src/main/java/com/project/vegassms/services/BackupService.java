/*
 * Zips the files found one level inside the app's private data folder into one archive under the
 * folder given in the start intent, and can also copy that archive to a Drive file. onStartCommand
 * reads the path and the Drive flag. Without Drive the backup starts at once; with it, onConnected
 * sets the Drive target and then starts. startBackup posts a foreground progress notification and
 * runs BackupRunnable on a new thread, which holds the wake lock, runs BackupTask, posts a toast
 * to the main looper and always ends in stopBackupService. max and progressCount are written by
 * the worker thread and read by processNotification.
 */
package com.project.vegassms.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveFile;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closeables;
import com.google.common.io.Files;
import com.project.vegassms.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackupService extends Service implements ConnectionCallbacks,
		OnConnectionFailedListener {
	/**
	 * Every processNotification call posts under this one id, so each call replaces the previous
	 * progress notification instead of adding a new one.
	 */
	private static final int NOTIFICATION_ID = 1214;
	String mPath;
	private boolean mPushToDrive;
	private GoogleApiClient mGoogleApiClient;

	private DriveFile mDriveFile = null;
	private PowerManager mPowerManager;
	PowerManager.WakeLock mWakeLock;

	public static final String PATH = "PATH", PUSH_TO_DRIVE = "PUSH_TO_DRIVE";
	Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * max is the file count of the folder being zipped and progressCount the files started so far
	 * in it; while max is 0 the notification shows a bar but no percentage.
	 */
	int max = 0, progressCount = 0;

	@Override
	public void onConnected(Bundle connectionHint) {
		// The archive is written to the path as without Drive, then copied to this Drive file.
		mDriveFile = new DriveFile(new File(Drive.getFolder(this), "nadasiempre.zip"));
		startBackup();
	}

	private void connectToGoogleDrive() {
		// A Drive client is built only when the start intent asks for it. With the Drive flag set
		// the backup starts once the client is connected.
		if (mPushToDrive) {
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addApi(Drive.API).addScope(Drive.SCOPE_FILE)
					.addScope(Drive.SCOPE_APPFOLDER)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();
			mGoogleApiClient.connect();
		}
	}

	/**
	 * Builds the notification again from the current counters on each call and hands it to
	 * startForeground, which keeps the service in the foreground while the worker thread runs.
	 */
	final void processNotification(boolean indeterminate) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);

		mBuilder.setSmallIcon(R.drawable.stat_notify_sms);
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setAutoCancel(false);
		mBuilder.setProgress(max, progressCount, indeterminate);
		mBuilder.setContentIntent(PendingIntent.getActivity(this, 0,
				new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0));
		mBuilder.setTicker(getResources().getString(R.string.backing_up));
		mBuilder.setContentTitle(getResources().getString(R.string.backing_up));
		mBuilder.setOngoing(true);
		// Integer percentage: with 3 of 8 files started, 3 * 100 / 8 shows 37%.
		if (max != 0)
			mBuilder.setContentText(progressCount * 100 / max + "%");
		startForeground(NOTIFICATION_ID, mBuilder.build());
	}

	private void startBackup() {
		processNotification(false);
		// The zip work runs off the main thread, because onStartCommand and the Drive callbacks
		// are called on it.
		new Thread(new BackupRunnable()).start();
	}

	/**
	 * Reached from the worker's finally, from onDestroy and from the Drive failure callbacks, so
	 * it can run more than once; the isHeld check keeps a later call from releasing a lock that is
	 * no longer held.
	 */
	final void stopBackupService() {
		if (mWakeLock != null && mWakeLock.isHeld())
			mWakeLock.release();

		if (mGoogleApiClient != null)
			mGoogleApiClient.disconnect();

		stopForeground(true);
		stopSelf();
	}

	// Logging is disabled in this build.
	private static class Log {
		private Log() {
		}

		public static void d(String tag, String toLog) {
		}
	}

	class BackupTask {
		private ZipOutputStream out = null;

		/**
		 * Removes any archive left from an earlier run and opens a fresh one; if the folder in
		 * mPath cannot be written, FileNotFoundException reaches BackupRunnable and is shown as a
		 * toast.
		 */
		public BackupTask() throws FileNotFoundException {
			File file = new File(mPath + "/nadasiempre.zip");
			if (file.exists())
				file.delete();
			out = new ZipOutputStream(new FileOutputStream(file));
		}

		public void execute() throws IOException {
			// The parent of the files folder is the app's data folder, so its subfolders (files,
			// databases, shared_prefs and others) are what gets archived.
			File dir = new File(getFilesDir().getParent());
			Log.d("Backup", "Backup Path: " + dir.getPath());

			File[] dirs = dir.listFiles();
			Log.d("Backup", "Number of Directories: " + dirs.length);

			for (File backupDir : dirs) {
				System.gc();

				Log.d("Backup", "Directory Path: "
						+ backupDir.getAbsolutePath());

				File[] children = backupDir.listFiles();
				// A top-level entry that is a plain file, or a folder that cannot be listed, gives
				// null and is skipped.
				if (children == null)
					continue;

				// The counters restart for each folder, so the bar fills once per folder and not
				// once for the whole backup.
				max = children.length;
				Log.d("Backup", "Number of Files: " + max);

				processNotification(false);
				progressCount = 0;
				for (File backupChild : children) {
					progressCount++;
					processNotification(false);

					try {
						System.gc();
						Log.d("Backup", "File Name: "
								+ backupChild.getName());
						FileInputStream in = new FileInputStream(backupChild);
						try {
							// Entries hold the bare file name without the folder, which is how
							// RestoreService later decides where each file goes; a name already
							// used in the archive makes putNextEntry throw, and the catch below
							// logs it and moves on to the next file.
							out.putNextEntry(new ZipEntry(backupChild.getName()));

							ByteStreams.copy(in, out);
						} finally {
							Closeables.close(in, true);
						}

						out.closeEntry();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Closing writes the zip's central directory; without it the archive could not be
			// opened on restore.
			out.close();
		}
	}

	private class BackupRunnable implements Runnable {
		@SuppressWarnings("synthetic-access")
		public void run() {
			try {
				mWakeLock.acquire(); // device stays on while we back up
				new BackupTask().execute();
				// mDriveFile is set only in onConnected, so the copy to Drive happens only when
				// the Drive flag was given.
				if (mDriveFile != null)
					Files.copy(new File(mPath + "/nadasiempre.zip"), mDriveFile.getFile());

				// The handler is bound to the main looper, so the toast is shown on the UI thread
				// and not on this worker.
				handler.post(new OnPostExecute());
			} catch (final Throwable t) {
				handler.post(new OnPostExecuteFailed(t));
			} finally {
				stopBackupService();
			}
		}
	}

	private class OnPostExecute implements Runnable {
		@Override
		public void run() {
			Toast.makeText(BackupService.this, R.string.back_up_complete,
					Toast.LENGTH_SHORT).show();
		}
	}

	private class OnPostExecuteFailed implements Runnable {
		private Throwable mException;

		public OnPostExecuteFailed(Throwable o) {
			mException = o;
		}

		public void run() {
			Toast.makeText(BackupService.this, mException.toString(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		stopBackupService();
		Toast.makeText(this, R.string.google_not_setup, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		stopBackupService();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

		// A partial wake lock keeps the CPU running while the screen may go off; it is acquired in
		// BackupRunnable and released in stopBackupService.
		mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"My Tag");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopBackupService();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system can restart a sticky service with a null intent; there is then no path to
		// back up to, so the service stops.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}

		mPath = intent.getStringExtra(PATH);
		mPushToDrive = intent.getBooleanExtra(PUSH_TO_DRIVE, false);

		connectToGoogleDrive();
		if (!mPushToDrive)
			startBackup();

		return START_STICKY;
	}
}
