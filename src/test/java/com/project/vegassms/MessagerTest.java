package com.project.vegassms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The private conversation screen, opened as the contact list opens it. */
@RunWith(RobolectricTestRunner.class)
public class MessagerTest {

    final DatabaseManager db = DatabaseManager.sInstance;
    Executor poolExecutor;
    Contact ann;
    Phone annPhone;

    @Before
    public void setUp() {
        // Background work runs in place, so each step is done when the call returns.
        poolExecutor = ExecutorManager.sInstance.mExecutor;
        ExecutorManager.sInstance.mExecutor = Runnable::run;
        ann = db.newEmptyContact();
        ann.setDisplay_name("Ann");
        ann.setId(db.addContact(ann));
        annPhone = phone(ann, "5550001");
    }

    @After
    public void tearDown() {
        idle();
        ExecutorManager.sInstance.mExecutor = poolExecutor;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Phone phone(Contact c, String number) {
        Phone p = db.newEmptyPhone();
        p.setContact_id(c.getId());
        p.setNumber(number);
        p.setId(db.addPhone(p));
        return p;
    }

    Message message(String text, int direction, int type, String attachment) {
        Message m = db.newEmptyMessage();
        m.setCellphone(annPhone.getNumber());
        m.setContact_id(ann.getId());
        m.setMessage(text);
        m.setDirection(direction);
        m.setType(type);
        m.setPath_to_attachment(attachment);
        m.setTime(System.currentTimeMillis());
        m.setId(db.addMessage(m));
        return m;
    }

    ActivityController<Messager> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Messager.class);
        intent.putExtra(Messager.CONTACT, ann);
        intent.putExtra(Messager.PHONE, annPhone);
        intent.putExtra(Messager.EMAIL, (Email) null);
        ActivityController<Messager> controller = Robolectric.buildActivity(Messager.class, intent).setup();
        idle();
        return controller;
    }

    static View row(Messager messager, int position) {
        ListView list = messager.mList;
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void opensConversationWithSmsAndMmsRows() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        message("hello ann", 0, 0, "");
        message("hi back", 1, 0, "");
        message("", 0, 1, "pic.jpg");
        message("", 1, 4, "card.vcf");

        Messager messager = open().get();

        assertEquals(4, messager.mAdapter.getCount());
        assertEquals(0, messager.mAdapter.getItemViewType(0));
        assertEquals(1, messager.mAdapter.getItemViewType(1));
        assertEquals(2, messager.mAdapter.getItemViewType(2));
        assertEquals(3, messager.mAdapter.getItemViewType(3));
        String incoming = ((TextView) row(messager, 0).findViewById(R.id.message)).getText().toString();
        assertTrue(incoming, incoming.endsWith("\nhello ann"));
        View outgoing = row(messager, 1);
        assertTrue(((TextView) outgoing.findViewById(R.id.message)).getText().toString().endsWith("hi back"));
        assertEquals(View.GONE, outgoing.findViewById(R.id.message_sent).getVisibility());
        assertTrue(row(messager, 2).findViewById(R.id.message) instanceof com.project.vegassms.classes.LayoutOverrideImageView);
        assertEquals("Send to Ann", messager.mEditor.getHint().toString());
    }
}
