package com.project.vegassms.receivers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;

import com.google.common.io.Files;
import com.project.vegassms.Contact;
import com.project.vegassms.Message;
import com.project.vegassms.Phone;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.persistence.MmsTransactionService;

import java.io.ByteArrayOutputStream;
import java.io.File;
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

/** An MMS notification from a private contact becomes a Push, is downloaded and lands in the conversation. */
@RunWith(RobolectricTestRunner.class)
public class MmsPushTest {

    final DatabaseManager db = DatabaseManager.sInstance;
    Application app;
    Executor poolExecutor;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        poolExecutor = ExecutorManager.sInstance.mExecutor;
        ExecutorManager.sInstance.mExecutor = Runnable::run;
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        ExecutorManager.sInstance.mExecutor = poolExecutor;
    }

    /** PDU bytes: an Integer is one octet, a String a NUL-ended text, a byte[] as is. */
    static byte[] pdu(Object... items) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object item : items) {
            if (item instanceof Integer) out.write((Integer) item);
            else if (item instanceof String) { out.write(((String) item).getBytes(), 0, ((String) item).length()); out.write(0); }
            else out.write((byte[]) item, 0, ((byte[]) item).length);
        }
        return out.toByteArray();
    }

    /** A From header: Value-length, Address-present token, the address text. */
    static byte[] from(String address) {
        return pdu(0x89, address.length() + 2, 0x80, address);
    }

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
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void privateContactsMmsIsKeptAsPushThenDownloadedIntoTheConversation() throws Exception {
        Contact ann = db.newEmptyContact();
        ann.setDisplay_name("Ann");
        ann.setId(db.addContact(ann));
        Phone phone = db.newEmptyPhone();
        phone.setContact_id(ann.getId());
        phone.setNumber("5551234567");
        phone.setId(db.addPhone(phone));
        shadowOf(app).clearStartedServices();

        deliver(app, notification("+15551234567/TYPE=PLMN"));
        deliver(app, notification("+15551234567/TYPE=PLMN"));
        deliver(app, notification("+15559990000/TYPE=PLMN"));

        assertEquals(1, db.getPushes().size());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MmsTransactionService.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        // The service asks the platform to download the content location into a file of its own.
        Robolectric.buildService(MmsTransactionService.class, started).create().startCommand(0, 1);
        ShadowSmsManager.DownloadMultimediaMessageParams download =
                shadowOf(SmsManager.getDefault()).getLastDownloadedMultimediaMessageParams();
        assertEquals("http://mmsc.example/m1", download.getLocationUrl());

        // The platform writes the m-retrieve-conf (multipart.related, one image/jpeg part named
        // a.jpg) and fires the result.
        byte[] image = {(byte) 0xFF, (byte) 0xD8, 0x01, 0x02};
        byte[] conf = pdu(0x8C, 0x84, 0x98, "T1", 0x8D, 0x92, from("+15551234567/TYPE=PLMN"), 0x84, 0xB3,
                0x01, 0x08, 0x04, 0x9E, 0x8E, "a.jpg", image);
        // (Straight into the file the content uri names: this JVM refuses Robolectric's write through a
        // provider's file descriptor.)
        Files.write(conf, new File(app.getFilesDir(), download.getContentUri().getPath()));
        download.getDownloadedIntent().send(app, Activity.RESULT_OK, null);
        Robolectric.buildService(MmsTransactionService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 2);

        List<Message> messages = db.getMessages(phone);
        assertEquals(1, messages.size());
        assertEquals(Integer.valueOf(1), messages.get(0).getType());
        assertEquals(Integer.valueOf(0), messages.get(0).getDirection());
        assertTrue(messages.get(0).getPath_to_attachment().endsWith(".jpg"));
        assertArrayEquals(image, Files.toByteArray(new File(app.getFilesDir(), messages.get(0).getPath_to_attachment())));
        assertTrue(db.getPushes().isEmpty());
    }
}
