/*
 * Runs BackupService and RestoreService as started services and waits for their own threads to
 * stop them, then checks the restored database and attachment files. A successful restore ends the
 * process and queues RestartService. idleExits() refuses System.exit through a SecurityManager and
 * reports whether an exit was attempted, and restoreAndCheck() reopens the database with init as
 * the restarted process would. Backups go to nadasiempre.zip under a path or in a Drive folder. A
 * second restore type reads contacts.db and sms.db from nadareally.zip.
 */
package com.project.vegassms.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import com.google.android.gms.drive.Drive;
import com.google.common.io.Files;
import com.project.vegassms.Contact;
import com.project.vegassms.MainActivity;
import com.project.vegassms.Message;
import com.project.vegassms.Phone;
import com.project.vegassms.R;
import com.project.vegassms.managers.DatabaseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    /**
     * Attachment bytes compared after each restore.
     */
    static final byte[] PICTURE = {1, 2, 3};
    Application app;
    DatabaseManager db = DatabaseManager.sInstance;
    File path;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Backups are written under external storage; mkdirs makes sure the directory exists.
        path = Environment.getExternalStorageDirectory();
        path.mkdirs();
        // Drains the started-service queue so that getNextStartedService later sees only what
        // backup or restore started.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the application starts
        }
    }

    /** Starts the service as startService would, idles once (the Drive client connects), waits for its thread to stop it. */
    <T extends Service> T run(Class<T> type, String path, boolean drive, int restoreType) throws Exception {
        // One intent shape serves both services: the path, the Drive flag and the restore type are
        // all set.
        Intent intent = new Intent(app, type).putExtra(BackupService.PATH, path)
                .putExtra(BackupService.PUSH_TO_DRIVE, drive).putExtra(RestoreService.TYPE, restoreType);
        // create and startCommand return at once; the work finishes on the service's own thread,
        // hence the polling below.
        T service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Polls every 10 ms, up to 500 times (about five seconds), for the service to call
        // stopSelf.
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(10);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        return service;
    }

    /** Runs the main looper's posted work; a successful restore ends the process, refused here. Returns whether it tried. */
    static boolean idleExits() {
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so installing the manager and the rest of the test's
        // work go ahead; only checkExit refuses.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // If posted work calls System.exit, checkExit throws and the exception surfaces out of
            // idle.
            shadowOf(Looper.getMainLooper()).idle();
            return false;
        } catch (SecurityException exit) {
            return true;
        } finally {
            // The earlier manager goes back even when idle throws.
            System.setSecurityManager(before);
        }
    }

    Contact storeContactWithMessage() throws Exception {
        Contact ann = db.newEmptyContact();
        ann.setDisplay_name("Ann");
        ann.setId(db.addContact(ann));
        Phone phone = db.newEmptyPhone();
        phone.setContact_id(ann.getId());
        phone.setNumber("5550001");
        db.addPhone(phone);
        Message message = db.newEmptyMessage();
        message.setContact_id(ann.getId());
        message.setCellphone("5550001");
        // An MMS-style message whose attachment file lives in getFilesDir().
        message.setMessage("<mms>");
        message.setPath_to_attachment("picture1.jpg");
        db.addMessage(message);
        Files.write(PICTURE, new File(app.getFilesDir(), "picture1.jpg"));
        return ann;
    }

    void restoreAndCheck(String from, boolean drive) throws Exception {
        // Deleting the only contact also removes its attachment file, as the next assertion
        // checks, so the restore must bring both back.
        db.deleteContact(db.getContacts().get(0));
        assertFalse(new File(app.getFilesDir(), "picture1.jpg").exists());

        run(RestoreService.class, from, drive, RestoreService.RESTORE_VEGAS);
        // A successful restore attempts to exit the process and queues RestartService.
        assertTrue(idleExits());
        assertEquals(RestartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        db.init(app); // the restarted process opens the restored database
        List<?> contacts = db.getContacts();
        assertEquals(1, contacts.size());
        Contact ann = (Contact) contacts.get(0);
        assertEquals("Ann", ann.getDisplay_name());
        List<?> messages = db.getMessages(ann);
        assertEquals("picture1.jpg", ((Message) messages.get(0)).getPath_to_attachment());
        // The picture comes back byte for byte.
        assertArrayEquals(PICTURE, Files.toByteArray(new File(app.getFilesDir(), "picture1.jpg")));
    }

    @Test
    public void backupToPathAndDriveRestoresFromEachAndRestarts() throws Exception {
        storeContactWithMessage();
        // Backs up to the path and to Drive at once.
        run(BackupService.class, path.getPath(), true, 0);
        // A backup does not end the process.
        assertFalse(idleExits());
        assertEquals(app.getString(R.string.back_up_complete), ShadowToast.getTextOfLatestToast());
        File archive = new File(path, "nadasiempre.zip");
        // The Drive copy holds the same bytes as the archive on the path.
        assertArrayEquals(Files.toByteArray(archive), Files.toByteArray(new File(Drive.getFolder(app), "nadasiempre.zip")));

        restoreAndCheck(path.getPath(), false);
        archive.delete(); // from Drive, the path is not read
        restoreAndCheck(path.getPath(), true);

        // Runs RestartService's handler directly; it starts MainActivity.
        Robolectric.buildService(RestartService.class).create().get().onHandleIntent(null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restoreFromMissingOrBrokenBackupFailsWithItsMessage() throws Exception {
        // A directory with no backup archive.
        File empty = new File(app.getCacheDir(), "empty");
        empty.mkdirs();
        run(RestoreService.class, empty.getPath(), false, RestoreService.RESTORE_VEGAS);
        assertFalse(idleExits());
        // The toast shows the exception's toString: its class name, a colon, then the
        // backup_missing text.
        assertEquals("java.io.FileNotFoundException: " + app.getString(R.string.backup_missing),
                ShadowToast.getTextOfLatestToast());

        // Same directory, now holding an archive that is not a zip.
        Files.write("not a zip".getBytes(), new File(empty, "nadasiempre.zip"));
        run(RestoreService.class, empty.getPath(), false, RestoreService.RESTORE_VEGAS);
        assertFalse(idleExits());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("java.util.zip.ZipException"));
        // Neither failure queued RestartService.
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void shadyRestoreImportsContactWithoutPhotoAndItsMessages() throws Exception {
        File dir = new File(app.getCacheDir(), "shady");
        dir.mkdirs();
        // SQLite accepts untyped columns; only Name and Cellphone are filled, so the contact has
        // no PhotoPath.
        SQLiteDatabase contacts = SQLiteDatabase.openOrCreateDatabase(new File(dir, "contacts.db"), null);
        contacts.execSQL("CREATE TABLE contacts (Name, Address, City, State, Zip, Birthday, Note, PhotoPath, Cellphone, OtherPhone, Email)");
        contacts.execSQL("INSERT INTO contacts (Name, Cellphone) VALUES ('Bob', '5550002')");
        contacts.close();
        SQLiteDatabase sms = SQLiteDatabase.openOrCreateDatabase(new File(dir, "sms.db"), null);
        sms.execSQL("CREATE TABLE sms (Cellphone, Type, Time, Received, Sent, Path, Message)");
        // One incoming message from Bob's number.
        sms.execSQL("INSERT INTO sms VALUES ('5550002', 'incoming', 1, 1, 0, NULL, 'hi')");
        sms.close();
        // Both databases go into nadareally.zip under their file names; each putNextEntry closes
        // the previous entry.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "nadareally.zip")))) {
            for (String name : new String[] {"contacts.db", "sms.db"}) {
                zip.putNextEntry(new ZipEntry(name));
                Files.copy(new File(dir, name), zip);
            }
        }

        run(RestoreService.class, dir.getPath(), false, RestoreService.RESTORE_SHADY);
        // This restore also tries to exit once it is done.
        assertTrue(idleExits());
        Contact bob = db.getContacts().get(0);
        assertEquals("Bob", bob.getDisplay_name());
        // The phone row is linked to the new contact's id.
        assertEquals(bob.getId(), db.getPhoneForNumber("5550002").getContact_id());
        assertEquals("hi", ((Message) db.getMessages(bob).get(0)).getMessage());
    }
}
