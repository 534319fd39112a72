/*
 * Restores app data from one of two archive layouts picked by the TYPE extra, which defaults to
 * RESTORE_SHADY. RESTORE_VEGAS copies each entry of nadasiempre.zip back into the databases,
 * shared_prefs or files folder by its name. RESTORE_SHADY unpacks nadareally.zip, reads its
 * contacts and sms tables and adds them as new records through DatabaseManager.sInstance. As in
 * BackupService, onStartCommand either starts at once or waits for onConnected, and
 * RestoreRunnable does the work on its own thread under a wake lock. On success OnPostExecute
 * starts RestartService and ends the process; on failure a toast shows the exception. max and
 * progressCount are shared between the worker thread and processNotification.
 */
package com.project.vegassms.services;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.ContactsContract;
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
import com.project.vegassms.Contact;
import com.project.vegassms.Email;
import com.project.vegassms.Message;
import com.project.vegassms.Phone;
import com.project.vegassms.R;
import com.project.vegassms.managers.DatabaseManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@SuppressLint("DefaultLocale")
public class RestoreService extends Service implements ConnectionCallbacks,
		OnConnectionFailedListener {
	public static final String PATH = "PATH", PUSH_TO_DRIVE = "PUSH_TO_DRIVE",
			TYPE = "TYPE";
	String mPath;
	/**
	 * Values of the TYPE extra. Any other value matches neither switch, so execute does nothing,
	 * the notification has no title and the restore still ends as a success.
	 */
	public static final int RESTORE_VEGAS = 0, RESTORE_SHADY = 1;
	private static final int NOTIFICATION_ID = 1214;
	int mType;
	private boolean mPushToDrive;
	private GoogleApiClient mGoogleApiClient;

	private DriveFile mDriveFile = null;
	private PowerManager mPowerManager;
	PowerManager.WakeLock mWakeLock;

	/**
	 * A Handler made without a looper uses the thread that builds the service, which is the main
	 * thread, so posted toasts and OnPostExecute run there.
	 */
	Handler handler = new Handler();

	int progressCount = 0, max = 0;

	@Override
	public void onConnected(Bundle connectionHint) {
		// The archives are read from the Drive folder in place of the path.
		mPath = Drive.getFolder(this).getPath();
		startRestore();
	}

	private void connectToGoogleDrive() {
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
	 * Resolves name under base and refuses any result that leaves it. With base databases and name
	 * "../files/x", the canonical path ends in files/x and an IOException is thrown. The trailing
	 * separator keeps a sibling such as databases2/x from passing the prefix test.
	 */
	private static File fileInside(File base, String name) throws IOException {
		File target = new File(base, name);
		String basePath = base.getCanonicalPath() + File.separator;
		if (!target.getCanonicalPath().startsWith(basePath))
			throw new IOException("Zip entry outside target directory: "
					+ name);
		return target;
	}

	/**
	 * Deletes files and, recursively, subfolders before deleting path itself. The result reports
	 * only that last delete; failures inside are ignored.
	 */
	public static boolean deleteDirectory(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			if (files == null)
				return true;
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory())
					deleteDirectory(files[i]);
				else
					files[i].delete();
			}
		}
		return (path.delete());
	}

	/**
	 * Same as in BackupService, apart from the title, which follows the restore type.
	 */
	final void processNotification(boolean indeterminate) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);

		mBuilder.setSmallIcon(R.drawable.stat_notify_sms);
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setAutoCancel(false);
		mBuilder.setContentIntent(PendingIntent.getActivity(this, 0,
				new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0));
		mBuilder.setProgress(max, progressCount, indeterminate);

		switch (mType) {
		case RESTORE_VEGAS:
			mBuilder.setTicker(getResources()
					.getString(R.string.restoring_vegas));
			mBuilder.setContentTitle(getResources().getString(
					R.string.restoring_vegas));
			break;
		case RESTORE_SHADY:
			mBuilder.setTicker(getResources()
					.getString(R.string.restoring_shady));
			mBuilder.setContentTitle(getResources().getString(
					R.string.restoring_shady));
			break;
		}

		mBuilder.setOngoing(true);
		// Integer percentage, for example 50 of 200 items shows 25%.
		if (max != 0)
			mBuilder.setContentText(progressCount * 100 / max + "%");
		startForeground(NOTIFICATION_ID, mBuilder.build());
	}

	private void startRestore() {
		processNotification(false);
		new Thread(new RestoreRunnable()).start();
	}

	final void stopRestoreService() {
		if (mWakeLock != null && mWakeLock.isHeld())
			mWakeLock.release();

		if (mGoogleApiClient != null)
			mGoogleApiClient.disconnect();

		stopForeground(true);
		stopSelf();
	}

	@SuppressLint("WorldReadableFiles")
	class RestoreTask {
		/**
		 * A raw Enumeration, so each element is cast to ZipEntry when read.
		 */
		private Enumeration zip;

		public void execute() throws IOException {
			switch (mType) {
			case RESTORE_VEGAS:
				// This type needs the archive in mPath; if it is missing, the localized message
				// becomes the text of the failure toast.
				File file = new File(mPath + "/nadasiempre.zip");
				if (!file.exists())
					throw new FileNotFoundException(
							getString(R.string.backup_missing));

				ZipFile zipFile = new ZipFile(file);

				// One progress step per archive entry.
				max = zipFile.size();
				processNotification(false);
				zip = zipFile.entries();

				FileOutputStream out = null;
				progressCount = 0;
				while (zip.hasMoreElements()) {
					progressCount++;
					processNotification(false);
					try {
						ZipEntry zipEntry = (ZipEntry) zip.nextElement();

						System.gc();
						// Routing uses only the lower-cased entry name, and the "db" test comes
						// first: "prefs_db.xml" goes to databases, "settings.xml" to shared_prefs
						// and "photo.jpg" to the files folder. openFileOutput rejects names with a
						// path separator, and fileInside rejects names that climb out of their
						// folder.
						if (zipEntry.getName().toLowerCase().contains("db"))
							out = new FileOutputStream(fileInside(new File(
									getFilesDir().getParent(), "databases"),
									zipEntry.getName()));
						else if (zipEntry.getName().toLowerCase()
								.contains("xml"))

							out = new FileOutputStream(fileInside(new File(
									getFilesDir().getParent(), "shared_prefs"),
									zipEntry.getName()));
						else
							out = openFileOutput(zipEntry.getName(), Context.MODE_PRIVATE);

						InputStream in = zipFile.getInputStream(zipEntry);

						try {
							ByteStreams.copy(in, out);
						} finally {
							Closeables.close(in, true);
							Closeables.close(out, true);
						}
					} catch (Exception e) {
						// A failing entry is logged and skipped; the loop goes on with the next
						// one, and its progress step has already been counted.
						e.printStackTrace();
					}
				}
				zipFile.close();
				break;
			case RESTORE_SHADY:
				// Database and preference entries of this layout are only read here, not
				// installed, so they are unpacked into a temp folder inside the files folder.
				File tempLocation = new File(getFilesDir(), "temp");
				tempLocation.mkdirs();

				zipFile = new ZipFile(mPath + "/nadareally.zip");

				// A failing entry closes the archive and removes the temp folder before the
				// failure goes on.
				try {
					Enumeration<? extends ZipEntry> entries = zipFile.entries();
					while (entries.hasMoreElements()) {
						ZipEntry entry = entries.nextElement();

						InputStream in = zipFile.getInputStream(entry);
						out = null;
						try {
							// Other entries, such as contact photos and message attachments, go
							// straight into the files folder, where the photo and attachment names
							// below are looked up.
							if (entry.getName().toLowerCase().contains("db")
									|| entry.getName().toLowerCase().contains("xml"))
								out = new FileOutputStream(fileInside(tempLocation,
										entry.getName()));
							else
								out = openFileOutput(entry.getName(), Context.MODE_PRIVATE);

							ByteStreams.copy(in, out);
						} finally {
							Closeables.close(in, true);
							Closeables.close(out, true);
						}
					}
				} catch (IOException | RuntimeException e) {
					deleteDirectory(tempLocation);
					throw e;
				} finally {
					zipFile.close();
				}

				// The archive has to contain contacts.db with a contacts table and sms.db with an
				// sms table; they are opened read-only and only copied from.
				SQLiteDatabase contactDatabase = SQLiteDatabase.openDatabase(
						new File(tempLocation, "contacts.db")
								.getAbsolutePath(), null,
						SQLiteDatabase.OPEN_READONLY);
				Cursor contactCursor = contactDatabase.query("contacts", null,
						null, null, null, null, null);

				SQLiteDatabase smsDatabase = SQLiteDatabase.openDatabase(
						new File(tempLocation, "sms.db").getAbsolutePath(),
						null, SQLiteDatabase.OPEN_READONLY);
				Cursor smsCursor = smsDatabase.query("sms", null,
						null, null, null, null, null);

				// A single bar covers both tables, and progressCount is not reset between the two
				// loops: with 40 contacts and 160 messages, max is 200 and the first message is
				// step 41.
				max = contactCursor.getCount() + smsCursor.getCount();
				processNotification(false);

				progressCount = 0;
				while (contactCursor.moveToNext()) {
					progressCount++;
					processNotification(false);

					// Each row becomes a new contact; the id returned by addContact links the
					// photo, phones and email below to it.
					Contact contact = DatabaseManager.sInstance
							.newEmptyContact();
					contact.setDisplay_name(contactCursor.getString(contactCursor
							.getColumnIndex("Name")));
					contact.setAddress(contactCursor.getString(contactCursor
							.getColumnIndex("Address")));
					contact.setCity(contactCursor.getString(contactCursor
							.getColumnIndex("City")));
					contact.setState(contactCursor.getString(contactCursor
							.getColumnIndex("State")));
					contact.setZip(contactCursor.getString(contactCursor
							.getColumnIndex("Zip")));
					contact.setBirthday(contactCursor.getString(contactCursor
							.getColumnIndex("Birthday")));
					contact.setNote(contactCursor.getString(contactCursor
							.getColumnIndex("Note")));
					long id = DatabaseManager.sInstance.addContact(contact);

					String path = contactCursor.getString(contactCursor
							.getColumnIndex("PhotoPath"));
					// A contact without a photo has a null or empty path. A stored photo path may
					// be absolute. Only its last segment is kept and looked up in the files folder.
					if (path != null && !path.equals("")) {
						if (path.contains("/"))
							path = Uri.fromFile(new File(path))
									.getLastPathSegment();

						File photo = new File(getFilesDir(), path);
						if (photo.exists()) {
							InputStream photoIn = openFileInput(path);
							FileOutputStream photoOut = null;
							try {
								// The photo is saved as "thumbnail" plus the new contact id, for
								// example thumbnail7, and the unpacked copy is then deleted.
								photoOut = openFileOutput("thumbnail" + id, Context.MODE_PRIVATE);
								ByteStreams.copy(photoIn, photoOut);
							} finally {
								Closeables.close(photoIn, true);
								Closeables.close(photoOut, true);
							}
							photo.delete();
						}
					}

					// Every contact gets a mobile phone row from Cellphone; OtherPhone and Email
					// add rows only when they are neither null nor empty.
					Phone phone = DatabaseManager.sInstance.newEmptyPhone();
					phone.setContact_id(id);
					phone.setNumber(contactCursor.getString(contactCursor
							.getColumnIndex("Cellphone")));
					phone.setType(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);

					DatabaseManager.sInstance.addPhone(phone);

					String otherPhone = contactCursor.getString(contactCursor
							.getColumnIndex("OtherPhone"));
					if (otherPhone != null && !otherPhone.equals("")) {
						Phone phone2 = DatabaseManager.sInstance
								.newEmptyPhone();
						phone2.setContact_id(id);
						phone2.setNumber(otherPhone);
						phone2.setType(ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);

						DatabaseManager.sInstance.addPhone(phone2);
					}

					String email = contactCursor.getString(contactCursor
							.getColumnIndex("Email"));
					if (email != null && !email.equals("")) {
						Email email2 = DatabaseManager.sInstance
								.newEmptyEmail();
						email2.setEmail(email);
						email2.setContact_id(id);

						DatabaseManager.sInstance.addEmail(email2);
					}
				}
				contactCursor.close();
				contactDatabase.close();

				while (smsCursor.moveToNext()) {
					progressCount++;
					processNotification(false);

					Message message = DatabaseManager.sInstance
							.newEmptyMessage();
					message.setCellphone(smsCursor.getString(smsCursor
							.getColumnIndex("Cellphone")));
					message.setDirection(smsCursor.getString(smsCursor
							.getColumnIndex("Type")).equals("incoming") ? 0
							: 1);
					message.setTime(smsCursor.getLong(smsCursor
							.getColumnIndex("Time")));
					message.setReceived(smsCursor.getInt(smsCursor
							.getColumnIndex("Received")));
					message.setSent(smsCursor.getInt(smsCursor
							.getColumnIndex("Sent")));

					String attachment = smsCursor.getString(smsCursor
							.getColumnIndex("Path"));
					// Attachment paths are cut to their last segment, as photo paths are, so they
					// name a file in the files folder.
					if (attachment != null) {
						if (attachment.contains("/"))
							attachment = Uri
									.fromFile(new File(attachment))
									.getLastPathSegment();
						message.setPath_to_attachment(attachment);
					}

					String body = smsCursor.getString(smsCursor
							.getColumnIndex("Message"));
					// The body markers give the message type: "<mms>" is 1, "<mmsv>" is 2,
					// "<mmsa>" is 3 and any other body is 0. The marker itself is still stored as
					// the message text.
					if (body.equals("<mms>"))
						message.setType(1);
					else if (body.equals("<mmsv>"))
						message.setType(2);
					else if (body.equals("<mmsa>"))
						message.setType(3);
					else
						message.setType(0);

					message.setMessage(body);

					// The sender is matched first against stored phone numbers and then against
					// email addresses. A message matching neither is not added.
					Phone localPhone = DatabaseManager.sInstance
							.getPhoneForNumber(message.getCellphone());
					if (localPhone != null) {
						message.setContact_id(localPhone.getContact_id());
						DatabaseManager.sInstance.addMessage(message);
						continue;
					}

					Email localEmail = DatabaseManager.sInstance
							.getEmailForAddress(message.getCellphone());
					if (localEmail != null) {
						message.setContact_id(localEmail.getContact_id());
						DatabaseManager.sInstance.addMessage(message);
					}
				}
				smsCursor.close();
				smsDatabase.close();
				// On success the unpacked temp databases are removed once both cursors are closed.
				deleteDirectory(tempLocation);
				break;
			}
		}
	}

	private class RestoreRunnable implements Runnable {
		public void run() {
			try {
				mWakeLock.acquire(); // device stays on while we restore
				new RestoreTask().execute();
				// Success and failure are both posted to the main thread, while stopRestoreService
				// in the finally runs at once on this worker.
				handler.post(new OnPostExecute());
			} catch (final Throwable t) {
				handler.post(new OnPostExecuteFailed(t));
			} finally {
				stopRestoreService();
			}
		}
	}

	private class OnPostExecute implements Runnable {
		public void run() {
			// System.exit ends the whole process right after RestartService has been asked for, so
			// MainActivity is opened again by that service rather than by this process.
			stopSelf();

			Intent newAct = new Intent(RestoreService.this,
					RestartService.class);
			startService(newAct);
			System.exit(0);
		}
	}

	private class OnPostExecuteFailed implements Runnable {
		private Throwable mException;

		public OnPostExecuteFailed(Throwable o) {
			mException = o;
		}

		public void run() {
			Toast.makeText(RestoreService.this, mException.toString(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		stopRestoreService();
		Toast.makeText(this, R.string.google_not_setup, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		stopRestoreService();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"My Tag");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopRestoreService();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_NOT_STICKY below means the system does not restart this service with a null
		// intent, but a null intent is still handled by stopping.
		if (intent == null)
			stopSelf();
		else {
			mPath = intent.getStringExtra(PATH);
			// Without a TYPE extra the restore uses the RESTORE_SHADY layout.
			mType = intent.getIntExtra(TYPE, RESTORE_SHADY);
			mPushToDrive = intent.getBooleanExtra(PUSH_TO_DRIVE, false);

			connectToGoogleDrive();
			if (!mPushToDrive)
				startRestore();
		}
		return START_NOT_STICKY;
	}
}
