/*
 * Drives the MMS path end to end under Robolectric. Hand-built WAP push PDUs are broadcast as the
 * platform would send them, and the receiver stores each as a Push and starts
 * MmsTransactionService. download() then plays the platform's part: it writes an m-retrieve-conf
 * into the service's content URI and fires the service's result intent. Background work runs
 * inline through the swapped ExecutorManager executor, so after each looper idle the database,
 * files and notifications can be checked directly. Both tests share the DatabaseManager singleton
 * and the pdu() encoder.
 */
package com.project.vegassms.receivers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;

import com.google.common.io.Files;
import com.project.vegassms.Contact;
import com.project.vegassms.Message;
import com.project.vegassms.Phone;
import com.project.vegassms.Push;
import com.project.vegassms.R;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.managers.Preferences;
import com.project.vegassms.persistence.MmsTransactionService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephony;

/** An MMS notification becomes a Push and is downloaded: a private contact's lands in the conversation, another's vCard is offered. */
@RunWith(RobolectricTestRunner.class)
public class MmsPushTest {

    /**
     * Shared singleton; the tests read through it what the receivers and the service wrote.
     */
    final DatabaseManager db = DatabaseManager.sInstance;
    Application app;
    /**
     * The executor found at setup, put back in tearDown.
     */
    Executor poolExecutor;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Makes this app the default SMS package, the role that WAP_PUSH_DELIVER_ACTION broadcasts
        // are addressed to on the platform.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        poolExecutor = ExecutorManager.sInstance.mExecutor;
        // Runs ExecutorManager work inline on the calling thread, so each broadcast or service
        // start has finished its database and file work when the next assertion runs.
        ExecutorManager.sInstance.mExecutor = Runnable::run;
        // Drops services started while the application came up, so the next started service is the
        // one the push started.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() {
        // Runs work still posted to the main looper while the inline executor is in place, before
        // the pool goes back.
        shadowOf(Looper.getMainLooper()).idle();
        ExecutorManager.sInstance.mExecutor = poolExecutor;
    }

    /** PDU bytes: an Integer is one octet, a String a NUL-ended text, a byte[] as is. */
    static byte[] pdu(Object... items) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object item : items) {
            // ByteArrayOutputStream.write(int) keeps only the low eight bits, so an Integer above
            // 255 would wrap; every value, a part length included, must fit in one octet.
            if (item instanceof Integer) out.write((Integer) item);
            else if (item instanceof String) { out.write(((String) item).getBytes(), 0, ((String) item).length()); out.write(0); }
            else out.write((byte[]) item, 0, ((byte[]) item).length);
        }
        return out.toByteArray();
    }

    /** A From header: Value-length, Address-present token, the address text. */
    static byte[] from(String address) {
        // Value-length counts the token octet, the text and its NUL: for "+15551234567/TYPE=PLMN",
        // 22 characters, it is 24.
        return pdu(0x89, address.length() + 2, 0x80, address);
    }

    /**
     * Calls with the same address give identical bytes, transaction id T1 and the content location
     * included, so two deliveries form a duplicate.
     */
    static byte[] notification(String address) {
        // X-Mms-Message-Type m-notification-ind, transaction id, version 1.2, From, message class
        // personal, message size 3000, expiry in a day (relative), content location.
        return pdu(0x8C, 0x82, 0x98, "T1", 0x8D, 0x92, from(address), 0x8A, 0x80, 0x8E, 0x02, 0x0B, 0xB8,
                0x88, 0x05, 0x81, 0x03, 0x01, 0x51, 0x80, 0x83, "http://mmsc.example/m1");
    }

    static void deliver(Application app, byte[] pdu) {
        Intent push = new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION);
        // The platform also sets the type application/vnd.wap.mms-message; Robolectric registers
        // manifest receivers by their actions only, so a typed intent would reach none.
        push.putExtra("data", pdu);
        app.sendBroadcast(push);
        // Runs the receiver registered for the action, and anything it posts, before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the service on the started intent, then the platform's download of the conf and its result. */
    ShadowSmsManager.DownloadMultimediaMessageParams download(byte[] conf) throws Exception {
        // Starts the service with the intent the receiver queued (flags 0, start id 1); the
        // service hands the download to SmsManager, whose shadow records the parameters read
        // below.
        Robolectric.buildService(MmsTransactionService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowSmsManager.DownloadMultimediaMessageParams download =
                shadowOf(SmsManager.getDefault()).getLastDownloadedMultimediaMessageParams();
        // Plays the platform: the conf bytes go into the content URI the service chose before the
        // result is fired, so the file is already filled when the result arrives.
        try (OutputStream out = app.getContentResolver().openOutputStream(download.getContentUri())) {
            out.write(conf);
        }
        // Sends the download's result PendingIntent with RESULT_OK; this queues a second start of
        // the service, which the next line consumes with start id 2.
        download.getDownloadedIntent().send(app, Activity.RESULT_OK, null);
        Robolectric.buildService(MmsTransactionService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 2);
        return download;
    }

    @Test
    public void privateContactsMmsIsKeptAsPushThenDownloadedIntoTheConversationAndNotified() throws Exception {
        // Ann's stored number has no country code, while the notification's From carries +1 and a
        // /TYPE=PLMN suffix; the conversation assertions show that the two are matched.
        Contact ann = db.newEmptyContact();
        ann.setDisplay_name("Ann");
        ann.setId(db.addContact(ann));
        Phone phone = db.newEmptyPhone();
        phone.setContact_id(ann.getId());
        phone.setNumber("5551234567");
        phone.setId(db.addPhone(phone));

        deliver(app, notification("+15551234567/TYPE=PLMN"));
        // A second, byte-identical notification.
        deliver(app, notification("+15551234567/TYPE=PLMN"));

        // Only one Push is kept for the two identical notifications.
        assertEquals(1, db.getPushes().size());
        // peek, not get, leaves the intent queued for download() to consume.
        Intent started = shadowOf(app).peekNextStartedService();
        assertEquals(MmsTransactionService.class.getName(), started.getComponent().getClassName());

        // The platform writes the m-retrieve-conf (multipart.related, one image/jpeg part named
        // a.jpg) and fires the result.
        byte[] image = {(byte) 0xFF, (byte) 0xD8, 0x01, 0x02};
        ShadowSmsManager.DownloadMultimediaMessageParams download = download(pdu(0x8C, 0x84, 0x98, "T1", 0x8D, 0x92,
                from("+15551234567/TYPE=PLMN"), 0x84, 0xB3, 0x01, 0x08, 0x04, 0x9E, 0x8E, "a.jpg", image));
        // The service asks the platform to download the content location into a file of its own.
        assertEquals("http://mmsc.example/m1", download.getLocationUrl());
        // download() took both starts, the push's and the result's, so the repeated notification
        // started no service of its own.
        assertNull(shadowOf(app).getNextStartedService());

        List<Message> messages = db.getMessages(phone);
        assertEquals(1, messages.size());
        assertEquals(Integer.valueOf(1), messages.get(0).getType());
        assertEquals(Integer.valueOf(0), messages.get(0).getDirection());
        // The attachment keeps the part's .jpg extension, and its path is relative to
        // getFilesDir().
        assertTrue(messages.get(0).getPath_to_attachment().endsWith(".jpg"));
        assertArrayEquals(image, Files.toByteArray(new File(app.getFilesDir(), messages.get(0).getPath_to_attachment())));
        // The Push is removed once its message has been downloaded.
        assertTrue(db.getPushes().isEmpty());
        assertEquals(Integer.valueOf(1), db.getContacts().get(0).getNew_messages());
        // The conversation notification's id is 500000 plus the contact's notification_icon value.
        assertNotNull(shadowOf(nm()).getNotification(500000 + ann.getNotification_icon()));
    }

    NotificationManager nm() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void contactCardFromAnUnknownSenderIsOfferedAndItsNotificationAddsThePrivateContact() throws Exception {
        // With this privacy switch off, the notification text checked below names the sender and
        // the shared contact.
        Preferences.sInstance.mPreferences.edit().putBoolean("regular_contact_notifications_privacy", false).commit();
        deliver(app, notification("+15559990000/TYPE=PLMN"));
        // A sender with no stored contact gives a Push whose filter_message is false.
        assertFalse(((Push) db.getPushes().get(0)).getFilter_message());

        // A multipart.related conf with one text/x-vCard part.
        byte[] card = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Zed Shared\r\nTEL:5550000\r\nEND:VCARD\r\n".getBytes();
        // card.length goes in as a single Integer octet, so the card must stay under 256 bytes.
        download(pdu(0x8C, 0x84, 0x98, "T2", 0x8D, 0x92, from("+15559990000/TYPE=PLMN"), 0x84, 0xB3,
                0x01, 0x01, card.length, 0x87, card));
        // The downloaded card leaves no Push and adds no contact by itself; only the tap below
        // adds it.
        assertTrue(db.getPushes().isEmpty());
        assertTrue(db.getContacts().isEmpty());

        Notification n = shadowOf(nm()).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.new_shared_contact), shadowOf(n).getContentTitle());
        assertEquals("+15559990000 shared the contact Zed Shared", shadowOf(n).getContentText());
        n.contentIntent.send(); // the user taps it
        // Runs the work that the tap's PendingIntent started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Zed Shared", db.getContacts().get(0).getDisplay_name());
    }
}
