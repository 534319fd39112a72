/*
 * Exercises the private store end to end through the DatabaseManager singleton. Each test builds
 * contacts, phones, emails, messages, calls or pushes with the small helpers below, then reads
 * them back through the manager, its loaders or the contact list. setUp swaps the shared executor
 * for one that runs a task in the calling thread, so background writes are finished when a call
 * returns, and it subscribes an observer that records each bus command it receives. Calling
 * db.init again in the middle of a test makes later reads come from the database file rather than
 * from objects the test still holds. Tests idle the main looper before checking commands or
 * listeners.
 */
package com.project.vegassms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Loader;
import android.graphics.Color;
import android.os.Looper;

import com.dalrevia.mms.com.android.mms.ui.managers.SquareManager;
import com.project.vegassms.helpers.MessageBus;
import com.project.vegassms.loaders.CallLogLoader;
import com.project.vegassms.loaders.EmailsLoader;
import com.project.vegassms.loaders.PhonesLoader;
import com.project.vegassms.loaders.ThreadLoader;
import com.project.vegassms.managers.ContactListDataManager;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.managers.Preferences;

import ezvcard.Ezvcard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The private store as the app uses it through DatabaseManager, set up as ShadyApplication.onCreate does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {

    Application app;
    /**
     * The shared manager instance; setUp initialises it against the Robolectric application before
     * any test touches it.
     */
    DatabaseManager db = DatabaseManager.sInstance;
    /**
     * Holds whatever executor was installed before setUp, so tearDown can put it back.
     */
    Executor poolExecutor;
    /**
     * Command codes in arrival order; tests compare the whole list, so any extra command posted by
     * a step changes the expected list.
     */
    final List<Integer> commands = new ArrayList<Integer>();
    /**
     * Each notification argument is cast to MessageBus.Command, so a bus argument of any other
     * type would throw ClassCastException here.
     */
    final Observer busObserver = (o, arg) -> commands.add(((MessageBus.Command) arg).mCommand);

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Background work runs in place so each step is finished when the call returns.
        poolExecutor = ExecutorManager.sInstance.mExecutor;
        ExecutorManager.sInstance.mExecutor = Runnable::run;
        db.init(app);
        SquareManager.sInstance.init(app);
        Preferences.sInstance.init(app);
        MessageBus.sInstance.addObserver(busObserver);
    }

    @After
    public void tearDown() {
        // Draining the looper first lets tasks the test queued still reach the observer and
        // listeners before the observer is removed and the executor restored.
        idle();
        MessageBus.sInstance.deleteObserver(busObserver);
        ExecutorManager.sInstance.mExecutor = poolExecutor;
    }

    static void idle() {
        // Runs the tasks queued on Robolectric's paused main looper, including those posted by the
        // inline executor's tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * addContact returns the new row id, which is written back onto the same instance so phone and
     * email helpers can link to it.
     */
    Contact contact(String name) {
        Contact c = db.newEmptyContact();
        c.setDisplay_name(name);
        c.setId(db.addContact(c));
        return c;
    }

    /**
     * Needs a contact already stored by contact(), since the phone is linked through c.getId().
     */
    Phone phone(Contact c, String number) {
        Phone p = db.newEmptyPhone();
        p.setContact_id(c.getId());
        p.setNumber(number);
        p.setId(db.addPhone(p));
        return p;
    }

    Email email(Contact c, String address) {
        Email e = db.newEmptyEmail();
        e.setContact_id(c.getId());
        e.setEmail(address);
        e.setId(db.addEmail(e));
        return e;
    }

    /**
     * The cellphone field holds either a phone number or an email address; the tests below rely on
     * it to tie a message to a phone or an email thread.
     */
    Message message(String cellphone, String text, long time) {
        Message m = db.newEmptyMessage();
        m.setCellphone(cellphone);
        m.setMessage(text);
        m.setTime(time);
        m.setId(db.addMessage(m));
        return m;
    }

    /**
     * Casts every element, so passing a list of anything but Contact throws ClassCastException.
     */
    static List<String> names(List<?> contacts) {
        List<String> names = new ArrayList<String>();
        for (Object o : contacts) names.add(((Contact) o).getDisplay_name());
        return names;
    }

    static List<String> texts(List<?> messages) {
        List<String> texts = new ArrayList<String>();
        for (Object o : messages) texts.add(((Message) o).getMessage());
        return texts;
    }

    @Test
    public void contactWithTwoNumbersAndEmailIsStoredAndReadBack() {
        Contact ann = contact("Ann");
        phone(ann, "5550001");
        phone(ann, "5550002");
        email(ann, "ann@example.com");

        db.init(app); // a new session reads the rows from the database file
        List<?> contacts = db.getContacts();
        assertEquals(1, contacts.size());
        Contact stored = (Contact) contacts.get(0);
        assertEquals("Ann", stored.getDisplay_name());
        // The test never sets these two values, so they are what a stored contact gets by default.
        assertEquals(Integer.valueOf(45), stored.getNotification_icon());
        assertEquals("100, 500, 100, 500, 100, 500", stored.getVibration_pattern());
        // Numbers come back in the order they were added.
        assertEquals(Arrays.asList("5550001", "5550002"), db.getPhoneNumbers(stored));
        assertEquals("ann@example.com", db.getEmails(stored).get(0).getEmail());
        assertEquals(stored.getId(), db.getPhoneForNumber("5550002").getContact_id());
        assertEquals(stored.getId(), db.getEmailForAddress("ann@example.com").getContact_id());
        // An unknown number gives null rather than an exception.
        assertNull(db.getPhoneForNumber("5550003"));
    }

    @Test
    public void contactsSortByNewMessagesAndNameOrByLastUse() {
        contact("Bob");
        contact("Al");
        Contact cy = contact("Cy");
        Phone cyPhone = phone(cy, "5550003");

        // Marking Cy with a new message puts him first although Al sorts first by name; the other
        // two stay in name order, giving Cy, Al, Bob. The text passed in becomes Cy's snippet.
        db.updateNewMessageAvailable(cyPhone, null, cy, "hello");
        assertEquals(Arrays.asList("Cy", "Al", "Bob"), names(db.getContactsSorted()));
        assertEquals("hello", cy.getSnippet());

        // With alphabetic sort off, the list follows last use instead: processSortOrder moves the
        // given contact to the front.
        Preferences.sInstance.setAlphabeticSort(false);
        // getContacts lists by name here (Al, Bob, Cy), so index 1 is Bob.
        Contact bob = db.getContacts().get(1);
        db.processSortOrder(bob);
        // Bob jumps to the front while Cy keeps his place ahead of Al.
        assertEquals(Arrays.asList("Bob", "Cy", "Al"), names(db.getContactsSorted()));
        db.processSortOrder(cy);
        // Touching Cy again puts him back in front: Cy, Bob, Al.
        assertEquals(Arrays.asList("Cy", "Bob", "Al"), names(db.getContactsSorted()));
    }

    @Test
    public void messagesAreAddedUpdatedLockedAndDeletedForPhoneAndEmail() {
        Contact ann = contact("Ann");
        Phone p = phone(ann, "5550001");
        Email e = email(ann, "ann@example.com");
        Message first = message("5550001", "first", 1000);
        Message locked = message("5550001", "keep", 2000);
        Message mail = message("ann@example.com", "by mail", 3000);
        // Lets the bus deliver the commands posted by the three addMessage calls.
        idle();
        // One command 1 per added message, for the phone thread and the email thread alike.
        assertEquals(Arrays.asList(1, 1, 1), commands);

        locked.setLocked(1);
        db.updateMessage(locked);
        idle();
        // An update posts command 2, the fourth entry after the three adds.
        assertEquals(Integer.valueOf(2), commands.get(3));
        // Asking by contact merges the phone and email threads in time order: 1000, 2000, 3000.
        assertEquals(Arrays.asList("first", "keep", "by mail"), texts(db.getMessages(ann)));

        // Each per-thread delete posts command 3; the locked message survives the phone delete
        // while the unlocked one goes.
        db.deleteAllMessagesForPhone(p);
        db.deleteAllMessagesForEmail(e);
        idle();
        assertEquals(Arrays.asList(1, 1, 1, 2, 3, 3), commands);
        assertEquals(Arrays.asList("keep"), texts(db.getMessages(p)));
        assertTrue(db.getMessages(e).isEmpty());
        // The deleted message is no longer found by its id.
        assertNull(db.getMessage(first.getId()));
    }

    /** A message stored later can be older (an SMS dated by its service center): the thread still reads in time order. */
    @Test
    public void threadMessagesComeInTimeOrder() {
        Contact ann = contact("Ann");
        Phone p = phone(ann, "5550001");
        Email e = email(ann, "ann@example.com");
        message("5550001", "reply", 2000);
        message("5550001", "delayed", 1000);
        message("ann@example.com", "mail reply", 2000);
        message("ann@example.com", "mail delayed", 1000);
        // Stored as reply (2000) then delayed (1000), but read back oldest first.
        assertEquals(Arrays.asList("delayed", "reply"), texts(db.getMessages(p)));
        assertEquals(Arrays.asList("mail delayed", "mail reply"), texts(db.getMessages(e)));
    }

    @Test
    public void callsAreLoggedCountedAndDeletedWithListener() {
        Contact ann = contact("Ann");
        Phone p = phone(ann, "5550001");
        // Two calls for the same number, at 1000 and 3000, each lasting 60 seconds.
        for (long time : new long[] {1000, 3000}) {
            Call call = db.newEmptyCall();
            call.setContact_id(ann.getId());
            call.setCellphone("5550001");
            call.setTime(time);
            call.setDuration(60L);
            db.addCall(call);
        }
        List<?> calls = db.getCalls(ann);
        // Calls come back newest first, so the 3000 call is at index 0.
        assertEquals(Long.valueOf(3000), ((Call) calls.get(0)).getTime());
        assertEquals(2, calls.size());

        // Flags the contact and its phone with a new call; the reload below makes the counters
        // come from the file.
        db.updateNewCallAvailable(ann, p);
        db.init(app);
        Contact stored = (Contact) db.getContactsSorted().get(0);
        assertEquals(Integer.valueOf(1), stored.getNew_calls());
        // A new call leaves the message counter at 0.
        assertEquals(Integer.valueOf(0), stored.getNew_messages());
        assertEquals(Integer.valueOf(1), db.getPhones(stored).get(0).getNew_calls());

        final boolean[] deleted = {false};
        db.deleteAllCalls(() -> deleted[0] = true);
        assertFalse(deleted[0]); // the listener runs on the main thread
        idle();
        assertTrue(deleted[0]);
        // Uses the reloaded contact, which has the same id as ann.
        assertTrue(db.getCalls(stored).isEmpty());
    }

    @Test
    public void newMessageFlagsFollowPhonesAndEmails() {
        Contact ann = contact("Ann");
        Email e = email(ann, "ann@example.com");
        // An email-only new message with no snippet text.
        db.updateNewMessageAvailable(null, e, ann, null);
        db.init(app);
        Contact stored = (Contact) db.getContactsSorted().get(0);
        assertEquals(Integer.valueOf(1), stored.getNew_messages());
        assertEquals("", stored.getSnippet());

        // Flag set on the contact alone, with no flagged phone or email behind it: recomputed away.
        stored.setNew_messages(1);
        db.updateContact(stored);
        Email read = db.getEmails(stored).get(0);
        read.setNew_messages(0);
        // Clearing the only email's flag before the reload is what makes the contact's count fall
        // to 0 below.
        db.updateEmail(read);
        db.init(app);
        assertEquals(Integer.valueOf(0), ((Contact) db.getContactsSorted().get(0)).getNew_messages());
    }

    @Test
    public void deletingContactRemovesItsRowsAndFiles() throws Exception {
        Contact ann = contact("Ann");
        Contact bob = contact("Bob");
        Phone p = phone(ann, "5550001");
        email(ann, "ann@example.com");
        Phone bobPhone = phone(bob, "5550002");
        Message m = message("5550001", "photo", 1000);
        // The path is a name relative to the app files directory, matching the File built further
        // down.
        m.setPath_to_attachment("att" + m.getId() + ".jpg");
        db.updateMessage(m);
        message("ann@example.com", "mail", 2000);
        message("5550002", "bob's", 3000);
        Call call = db.newEmptyCall();
        call.setContact_id(ann.getId());
        db.addCall(call);
        File attachment = new File(app.getFilesDir(), m.getPath_to_attachment());
        // Both files are created up front so the test can check that deleteContact removes them.
        File background = new File(app.getFilesDir(), "thread_background" + ann.getId() + ".jpg");
        assertTrue(attachment.createNewFile());
        assertTrue(background.createNewFile());

        // Removes Ann's phones, emails and calls, the messages on her number and address, and both
        // files, while Bob's rows stay.
        db.deleteContact(ann);

        assertEquals(Arrays.asList("Bob"), names(db.getContacts()));
        // A Contact holding only Bob's id is enough for the phone lookup.
        assertEquals(Arrays.asList(bobPhone.getNumber()), db.getPhoneNumbers(new Contact(bob.getId())));
        assertTrue(db.getPhones(ann).isEmpty());
        // The no-argument form lists every stored email; only Ann had one.
        assertTrue(db.getEmails().isEmpty());
        assertTrue(db.getCalls(ann).isEmpty());
        assertEquals(Arrays.asList("bob's"), texts(db.getMessages(bob)));
        assertTrue(db.getMessages(p).isEmpty());
        assertFalse(attachment.exists());
        assertFalse(background.exists());
    }

    @Test
    public void vCardBecomesContactWithNumbersAndEmailsUnlessNameExists() {
        // One card carrying two numbers, an email, a note and an address.
        String card = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Dee Park\r\nTEL;TYPE=cell:5550101\r\n"
                + "TEL;TYPE=work:5550102\r\nEMAIL:dee@example.com\r\nNOTE:met at work\r\n"
                + "ADR:;;1 Main St;Town;;12345;\r\nEND:VCARD\r\n";
        db.addnewContactFromVcard(Ezvcard.parse(card).first());

        Contact dee = db.getContacts().get(0);
        assertEquals("Dee Park", dee.getDisplay_name());
        assertEquals("met at work", dee.getNote());
        // Street and postal code are taken from their positions in the ADR value.
        assertEquals("1 Main St", dee.getAddress());
        assertEquals("12345", dee.getZip());
        assertEquals(Arrays.asList("5550101", "5550102"), db.getPhoneNumbers(dee));
        assertEquals(Integer.valueOf(7), db.getPhones(dee).get(0).getType()); // TYPE_OTHER
        assertEquals("dee@example.com", db.getEmails(dee).get(0).getEmail());

        // Same FN with a different number: no second contact is made, and the phone count stays at
        // 2, so the new number is not merged into Dee either.
        db.addnewContactFromVcard(Ezvcard.parse(card.replace("5550101", "5550999")).first());
        assertEquals(1, db.getContacts().size());
        assertEquals(2, db.getPhones().size());
    }

    /**
     * Registers a listener under id 0 that collects the delivered list, starts the loader and
     * idles the looper so the load and its delivery finish before returning; an empty list means
     * nothing was delivered.
     */
    static List<?> load(Loader<Object> loader) {
        final List<Object> result = new ArrayList<Object>();
        loader.registerListener(0, (l, data) -> result.addAll((List<?>) data));
        loader.startLoading();
        idle();
        return result;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loadersDeliverTheContactsRowsOnTheMainThread() {
        Contact ann = contact("Ann");
        Phone p = phone(ann, "5550001");
        Email e = email(ann, "ann@example.com");
        message("5550001", "sms", 1000);
        message("ann@example.com", "mail", 1000);
        Call call = db.newEmptyCall();
        call.setContact_id(ann.getId());
        db.addCall(call);

        // With a phone given, only the phone's thread is loaded: Ann's mail at the same time is
        // left out.
        assertEquals(Arrays.asList("sms"), texts(load(new ThreadLoader(app, p, e))));
        // With no phone, the email's thread is loaded instead.
        assertEquals(Arrays.asList("mail"), texts(load(new ThreadLoader(app, null, e))));
        assertEquals("5550001", ((Phone) load(new PhonesLoader(app, ann)).get(0)).getNumber());
        assertEquals("ann@example.com", ((Email) load(new EmailsLoader(app, ann)).get(0)).getEmail());
        assertEquals(1, load(new CallLogLoader(app, ann)).size());
    }

    @Test
    public void contactListIsRebuiltOnUpdateAndMissedUpdateIsReplayed() {
        ContactListDataManager list = ContactListDataManager.sInstance;
        list.setContactListUpdatedListener(() -> { }); // takes any replay left by other tests
        // Leaving no listener means the rename's refresh below is held back for replay.
        list.setContactListUpdatedListener(null);
        Contact bob = contact("Bob");
        contact("Al");
        bob.setDisplay_name("Bo");
        db.updateContact(bob); // refreshes the list
        idle();
        // Names stay sorted after the rename: Al before Bo.
        assertEquals(Arrays.asList("Al", "Bo"), list.mContactNames);
        // The list holds the very instance that was updated, not a copy read back from the store.
        assertSame(bob, list.getContactForName("Bo"));
        assertNull(list.getContactForName("Bob"));

        final int[] notified = {0};
        // Setting a listener replays the held-back update at once.
        list.setContactListUpdatedListener(() -> notified[0]++);
        assertEquals(1, notified[0]); // the update that found no listener
        // A later refresh reaches the listener once the looper runs.
        list.update();
        idle();
        assertEquals(2, notified[0]);
        // Cleared so no listener is left behind after the test.
        list.setContactListUpdatedListener(null);
    }

    /** An m-notification-ind: message type, transaction id, version, from, size, content location. */
    static byte[] notificationInd(String location) throws Exception {
        // Fixed header bytes followed by NUL-terminated ASCII strings; only the content location
        // changes between calls, so two pushes built here differ in location alone.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x8C, (byte) 0x82, (byte) 0x98});
        out.write("T1\0".getBytes("US-ASCII"));
        out.write(new byte[] {(byte) 0x8D, (byte) 0x92, (byte) 0x89, 7, (byte) 0x80});
        out.write("+1555\0".getBytes("US-ASCII"));
        out.write(new byte[] {(byte) 0x8E, 2, 0x10, 0x00, (byte) 0x83});
        out.write((location + "\0").getBytes("US-ASCII"));
        return out.toByteArray();
    }

    @Test
    public void pushesAreStoredMatchedByContentLocationAndRemoved() throws Exception {
        Push push = db.newEmptyPush();
        push.setPdu(notificationInd("http://mms.example/a"));
        // Checked again after the reload to show the flag is stored.
        push.setFilter_message(true);
        db.addPush(push);
        Push other = db.newEmptyPush();
        other.setPdu(notificationInd("http://mms.example/b"));

        // Other differs from the stored push only in its location, and is reported missing.
        assertFalse(db.pushExists(other));
        db.addPush(other);
        db.init(app);
        List<?> pushes = db.getPushes();
        assertEquals(2, pushes.size());
        // Index 0 is the push added first.
        Push stored = (Push) pushes.get(0);
        assertArrayEquals(push.getPdu(), stored.getPdu());
        assertTrue(stored.getFilter_message());
        // The test never gave push its stored id, yet it is found, so the match is on the PDU
        // content rather than the row id.
        assertTrue(db.pushExists(push));

        // Removing the stored copy also makes the original push unknown.
        db.removePush(stored);
        assertFalse(db.pushExists(push));
        db.removeAllPushes();
        assertTrue(db.getPushes().isEmpty());
    }

    @Test
    public void lookupsAndColorsFallBack() {
        Contact ann = contact("Ann");
        Phone p = phone(ann, "5550001");
        Email e = email(ann, "ann@example.com");
        // A Phone holding only an id is looked up among the contact's phones and comes back with
        // its full row.
        assertEquals(p.getNumber(), db.getPhone(ann, new Phone(p.getId())).getNumber());
        assertNull(db.getPhone(ann, null));
        assertEquals(e.getEmail(), db.getEmail(ann, new Email(e.getId())).getEmail());
        // The next id belongs to no stored email, so the lookup gives null.
        assertNull(db.getEmail(ann, new Email(e.getId() + 1)));
        assertNull(db.getMessage(99));

        // With no LED colour set the contact falls back to blue, shown as eight hex digits with a
        // leading ff alpha.
        assertEquals(Color.BLUE, db.getLedColor(ann));
        assertEquals("ff0000ff", db.getLedColorString(ann));
        // Six hex digits with no alpha are read as an opaque colour: ff0000 gives red.
        ann.setLed_color("ff0000");
        assertEquals(Color.RED, db.getLedColor(ann));

        assertFalse(db.isContactSpecificFilterDisabled(ann));
        // The flag is an int; 1 marks the contact's own filter as off.
        ann.setContact_specific_filter_disabled(1);
        assertTrue(db.isContactSpecificFilterDisabled(ann));
        db.updateContact(null); // ignored
    }

    @Test
    public void preferencesReadAndWriteTheirKeys() {
        Preferences prefs = Preferences.sInstance;
        // A second Preferences class with the same simple name, for the regular contact list.
        com.dalrevia.mms.com.android.mms.ui.managers.Preferences regular =
                com.dalrevia.mms.com.android.mms.ui.managers.Preferences.sInstance;
        // The values a fresh set of preferences reports before anything is written.
        assertTrue(prefs.isSortAlphabetic());
        assertEquals("123", prefs.getCode());
        assertEquals(3000, prefs.getPoints());
        assertEquals(0, regular.launcherSelection());
        assertFalse(regular.isRegularCustomBackground());

        prefs.setAlphabeticSort(false);
        prefs.setCode("4711");
        prefs.setPendingSpent(25);
        prefs.setEncryptedPoints(99);
        regular.setLauncher(2);
        regular.setRegularCustomBackground(true);
        regular.setContactListFontColor("ff00ff");

        android.content.SharedPreferences stored =
                android.preference.PreferenceManager.getDefaultSharedPreferences(app);
        // The setters write through to the default shared preferences under these keys.
        assertFalse(stored.getBoolean("alphabetic_sort", true));
        assertEquals("4711", stored.getString("dialing_code", null));
        assertEquals(25, prefs.getPendingSpend());
        assertEquals(99, prefs.getEncryptedPoints());
        assertEquals(2, regular.launcherSelection());
        assertTrue(regular.isRegularCustomBackground());
        assertEquals("ff00ff", regular.getContactListFontColor());
        assertEquals("ffffff", prefs.getContactListFontColor()); // the private list keeps its own colour
    }
}
