/*
 * Robolectric tests that drive the private contact list through MainActivity as the app starts it.
 * Each test seeds DatabaseManager with contacts, phones, emails, messages or calls, then calls
 * start(). It then acts on the grid's cards, menus, popups and dialogs and checks the database,
 * files, preferences or views. setUp makes ExecutorManager run work inline and resets the static
 * ContactListDataManager, so results queue on the main looper, which idle() drains. Picasso loads
 * pictures on its own threads, so photo checks poll with idleUntil. FakeContacts answers the
 * contacts provider's queries in the import tests and records its deletes.
 */
package com.project.vegassms;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.camera.CropImage;
import com.dalrevia.mms.com.android.mms.data.Contact.ContactTransfer;
import com.etsy.android.grid.StaggeredGridView;










import com.project.vegassms.dialogs.CallLogDialog;
import com.project.vegassms.dialogs.Changelog;
import com.project.vegassms.fragments.ContactListFragment;
import com.project.vegassms.dialogs.FullScreenImageDialog;
import com.project.vegassms.dialogs.HoloColorPickerDialog;
import com.project.vegassms.dialogs.MultiSelectRegularContactImportDialog;
import com.project.vegassms.dialogs.MultiSendSMSDialog;
import com.project.vegassms.managers.ContactListDataManager;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.managers.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import it.gmariotti.changelibs.library.view.ChangeLogListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The private contact list's jobs, each from MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

    Application app;
    /**
     * Shared singleton: rows added through it before start() are what MainActivity loads into the
     * grid.
     */
    DatabaseManager db = DatabaseManager.sInstance;
    /**
     * Set only by start(); the helpers that read views or menus need it and fail with a null
     * pointer if it is unset.
     */
    MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Background work runs in place; results reach the main looper as in the app.
        ExecutorManager.sInstance.mExecutor = Runnable::run;
        // a fresh process starts with an empty list (the manager is static across tests)
        ContactListDataManager.sInstance.mContacts = new ArrayList<Contact>();
        // Cleared by reflection so that a listener or pending notify left by an earlier test's
        // activity cannot reach this test's list.
        ReflectionHelpers.setField(ContactListDataManager.sInstance, "mContactListUpdatedListener", null);
        ReflectionHelpers.setField(ContactListDataManager.sInstance, "mPendingNotifyDataSetChanged", false);
    }

    static void idle() {
        // Runs the main-looper tasks due within one simulated second, which also covers work
        // posted with delays up to that length.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits for Picasso's threads to hand their result to the main looper. */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of a 10 ms real sleep plus one looper idle, about 3 seconds of wall
        // time, before the assert below fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** True once Picasso has put a loaded picture (not the placeholder) of the given edge in the view. */
    static boolean loaded(ImageView view, int edge) {
        // Comparing the simple class name tells Picasso's drawable from a placeholder; the cast
        // relies on that drawable being a BitmapDrawable, and the width check then tells which
        // picture it holds.
        return view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == edge;
    }

    /**
     * Stores the contact and keeps the id the database returns, so that phone, email, message and
     * call rows can point at it.
     */
    Contact contact(String name) {
        Contact c = db.newEmptyContact();
        c.setDisplay_name(name);
        c.setId(db.addContact(c));
        return c;
    }

    Phone phone(Contact c, String number, int type) {
        Phone p = db.newEmptyPhone();
        p.setContact_id(c.getId());
        p.setNumber(number);
        p.setType(type);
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
     * Writes a 40×40 PNG of one colour. The tests use it as a picked picture, a thumbnail or a
     * background and check the sizes the app makes of it: 80 on a card, 120 after cropping.
     */
    File png(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    void start() {
        // setup() runs create, start, resume and visible; the idle() then lets the list load its
        // posted results before a test reads the grid.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    ContactListFragment list() {
        // The list fragment sits in main_container, and the dialogs it opens are held by its child
        // fragment manager, which shown() searches.
        return (ContactListFragment) main.getFragmentManager().findFragmentById(R.id.main_container);
    }

    StaggeredGridView grid() {
        return (StaggeredGridView) main.findViewById(R.id.grid_view);
    }

    View card(int position) {
        // Builds a fresh view from the adapter each time with no recycled view, so assertions see
        // the current data.
        return grid().getAdapter().getView(position, null, grid());
    }

    List<String> names() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid().getAdapter().getCount(); i++) {
            names.add(((TextView) card(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    void menu(int id) {
        // clickMenuItem hands the item to the activity's menu handling as a tap on the options
        // menu would.
        shadowOf(main).clickMenuItem(id);
        idle();
    }

    /** Picks an item of the popup menu last shown, as a tap on it does. */
    static void pick(PopupMenu popup, MenuItem item) {
        // Calls the popup's listener directly because the shadow popup has no item views to tap;
        // the idle() lets the resulting work land.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
    }

    static PopupMenu popup() {
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    <T extends Fragment> T shown(Fragment host, Class<T> type) {
        // For dialogs shown under their full class name; the string overload serves dialogs tagged
        // otherwise.
        return type.cast(shown(host, type.getName()));
    }

    Fragment shown(Fragment host, String tag) {
        // Pending child transactions are run first, since a DialogFragment just shown is not found
        // by its tag until they have run.
        host.getChildFragmentManager().executePendingTransactions();
        return host.getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Taps the positive button of the newest AlertDialog, the confirmation that the delete and
     * import actions raise.
     */
    void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    ContactEdit edit(int position) {
        // Opens the card's overflow popup and picks Edit, which must start ContactEdit; the
        // activity is then built from that same intent as if the system had launched it.
        card(position).findViewById(R.id.contact_overflow).performClick();
        pick(popup(), popup().getMenu().findItem(R.id.contacts_menu_edit));
        Intent intent = nextStarted(main);
        assertEquals(ContactEdit.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ContactEdit.class, intent).setup().get();
    }

    /** The colour filter the text button's background holds for a new message. */
    static Object highlight(View card) {
        // Reads the colour filter from the background's shared constant state by reflection; a
        // null result means the text button is not highlighted.
        return ReflectionHelpers.getField(card.findViewById(R.id.text).getBackground().getConstantState(), "mColorFilter");
    }

    @Test
    public void showsCardsSortedAsChosen() throws Exception {
        Contact amy = contact("Amy");
        Contact bob = contact("Bob");
        Contact cid = contact("Cid");
        bob.setSnippet("see you");
        db.updateContact(bob);
        Phone bobs = phone(bob, "555", 2);
        bobs.setNew_messages(1);
        bobs.setNew_calls(1);
        db.updatePhone(bobs);
        png(new File(app.getFilesDir(), "thumbnail" + amy.getId()), 0xff0000ff);
        for (Contact c : new Contact[] {cid, bob, amy}) {
            // Stored sort orders are Cid 0, Bob 1, Amy 2, so the orders asserted below come from
            // the chosen sort and not from the stored order.
            c.setSort_order(c == cid ? 0 : c == bob ? 1 : 2);
            db.updateContact(c);
        }

        start();
        // alphabetic: contacts with news first, then by name
        assertEquals(List.of("Bob", "Amy", "Cid"), names());
        View card = card(0);
        assertEquals("see you", ((TextView) card.findViewById(R.id.snippet)).getText().toString());
        // Bob has a new message and a new call, so his text button is highlighted and his overflow
        // background has the fixed colour below; Amy has no news and no highlight.
        assertNotNull(highlight(card));
        assertEquals(0xff66bb6a, ((GradientDrawable) card.findViewById(R.id.contact_overflow).getBackground()).getColor().getDefaultColor());
        assertNull(highlight(card(1)));

        // Amy is at position 1; her 40-pixel thumbnail should appear 80 pixels wide once Picasso
        // delivers it.
        ImageView photo = (ImageView) card(1).findViewById(R.id.card_image);
        idleUntil(() -> loaded(photo, 80));

        // The sort choice is written to Preferences and the grid reorders; choosing alphabetic
        // again brings back the news-first order.
        menu(R.id.reverse_alphabetic_sort);
        assertFalse(Preferences.sInstance.isSortAlphabetic());
        assertEquals(List.of("Cid", "Bob", "Amy"), names());
        menu(R.id.alphabetic_sort);
        assertEquals(List.of("Bob", "Amy", "Cid"), names());
    }

    @Test
    public void emptyListThenCreateContact() {
        start();
        assertEquals(0, grid().getAdapter().getCount());
        // Create contact adds one contact, which shows in the grid and is stored in the database.
        menu(R.id.create_contact);
        assertEquals(1, grid().getAdapter().getCount());
        assertEquals(1, db.getContacts().size());
    }

    @Test
    public void editsNameNumbersAndEmailsInContactEdit() {
        Contact ann = contact("Ann");
        phone(ann, "111", 1);
        phone(ann, "222", 2);
        email(ann, "ann@old.example");
        start();

        ContactEdit edit = edit(0);
        assertEquals("Ann", edit.mName.getText().toString());
        edit.mName.setText("Anna");
        ((TextView) edit.mPhoneFields.getChildAt(0)).setText("333");
        ((TextView) edit.mPhoneFields.getChildAt(1)).setText("");
        // The second number and the first email are cleared before saving; the fields added after
        // them take the next child positions, 2 for the phone and 1 for the email.
        edit.mAddPhone.performClick();
        ((TextView) edit.mPhoneFields.getChildAt(2)).setText("444");
        ((TextView) edit.mEmailFields.getChildAt(0)).setText("");
        edit.mAddEmail.performClick();
        ((TextView) edit.mEmailFields.getChildAt(1)).setText("anna@new.example");
        // Save finishes ContactEdit; the idle() lets the list pick up the change before names()
        // reads it.
        edit.mSave.performClick();
        assertTrue(edit.isFinishing());
        idle();

        assertEquals(List.of("Anna"), names());
        List<String> numbers = new ArrayList<String>();
        for (Object p : db.getPhones(ann)) numbers.add(((Phone) p).getNumber());
        // Only 333, the edited number, and 444, the added one, remain; the emptied field left no
        // row, and the cleared email went the same way.
        assertEquals(List.of("333", "444"), numbers);
        assertEquals(1, db.getEmails(ann).size());
        assertEquals("anna@new.example", db.getEmails(ann).get(0).getEmail());
    }

    @Test
    public void setsAndRemovesContactPhoto() throws Exception {
        Contact ann = contact("Ann");
        start();
        ContactEdit edit = edit(0);
        // A contact's photo is kept as the file thumbnail<id> in the app's files dir, which this
        // test watches.
        File thumbnail = new File(app.getFilesDir(), "thumbnail" + ann.getId());

        // no photo yet: a picture is picked, then cropped into the thumbnail by the crop replacement
        edit.mImage.performClick();
        // Tapping the empty photo starts a picker. The answer below returns the 40-pixel PNG, and
        // ContactEdit then starts CropImage with it.
        Intent pick = nextStarted(edit);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = png(new File(app.getCacheDir(), "picked.png"), 0xffff0000);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = nextStarted(edit);
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        // CropImage sets its result during setup, so that result can be fed straight back to
        // ContactEdit.
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        assertTrue(thumbnail.exists());
        android.graphics.Bitmap photo = android.graphics.BitmapFactory.decodeFile(thumbnail.getPath());
        // The 40×40 source is stored as a 120×120 thumbnail.
        assertEquals(120, photo.getWidth());
        assertEquals(120, photo.getHeight());

        // closed by a tap right after the picture is in: the popup due 500 ms later never shows
        PopupWindow before = shadowOf(app).getLatestPopupWindow();
        edit.mImage.performClick();
        edit.getFragmentManager().executePendingTransactions();
        ImageView full = ((DialogFragment) edit.getFragmentManager().findFragmentByTag(FullScreenImageDialog.class.getName()))
                .getDialog().findViewById(R.id.dialog_fullscreen_image_imageview_image);
        // Steps the looper only 10 ms at a time while the picture loads, so the tap below comes
        // before the 500 ms popup delay has passed.
        for (int i = 0; i < 300 && full.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        full.performClick();
        idle();
        // The newest popup window is still the one from before, so the delayed popup never showed.
        assertEquals(before, shadowOf(app).getLatestPopupWindow());

        // with a photo: full screen, then "Remove photo" from its popup
        edit.mImage.performClick();
        edit.getFragmentManager().executePendingTransactions();
        assertNotNull(edit.getFragmentManager().findFragmentByTag(FullScreenImageDialog.class.getName()));
        // This time idleUntil moves the looper in whole seconds, so the delayed popup appears.
        idleUntil(() -> shadowOf(app).getLatestPopupWindow() != before);
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        ListView items = (ListView) window.getContentView();
        // Item 0 is Remove photo: it deletes the thumbnail file and dismisses the popup.
        items.performItemClick(null, 0, 0);
        idle();
        assertFalse(thumbnail.exists());
        assertFalse(window.isShowing());
    }

    @Test
    public void opensConversationFromCardSnippetAndTextButton() {
        Contact ann = contact("Ann");
        Phone home = phone(ann, "111", 1);
        Contact bob = contact("Bob");
        // Bob's empty number is not offered, so his choices are 222 and the email address.
        phone(bob, "", 1);
        Phone bobs = phone(bob, "222", 2);
        Email mail = email(bob, "bob@example.com");
        bob.setSnippet("hello");
        db.updateContact(bob);
        Message m = db.newEmptyMessage();
        m.setContact_id(bob.getId());
        m.setCellphone("222");
        m.setMessage("hello");
        db.addMessage(m);
        start();

        // one number: straight to Messager
        card(0).findViewById(R.id.text).performClick();
        // Ann has one number, so no menu appears; Messager gets that PHONE and no EMAIL.
        idle();
        Intent intent = nextStarted(main);
        assertEquals(Messager.class.getName(), intent.getComponent().getClassName());
        assertEquals("111", ((Phone) intent.getSerializableExtra("PHONE")).getNumber());
        assertNull(intent.getSerializableExtra("EMAIL"));

        // the snippet opens the number it came from
        card(1).findViewById(R.id.snippet).performClick();
        // Bob's snippet came from a message on 222, so the snippet opens that number along with
        // the CONTACT.
        idle();
        intent = nextStarted(main);
        assertEquals("Bob", ((Contact) intent.getSerializableExtra("CONTACT")).getDisplay_name());
        assertEquals("222", ((Phone) intent.getSerializableExtra("PHONE")).getNumber());

        // several: chosen from a menu of "<type> <number>" and the addresses
        card(1).findViewById(R.id.text).performClick();
        idle();
        Menu menu = popup().getMenu();
        // Two entries: Bob's one non-empty number, titled with its type, and his email.
        assertEquals(2, menu.size());
        assertEquals("Mobile 222", menu.getItem(0).getTitle().toString());
        // Item 1 is the email, so Messager gets EMAIL and no PHONE.
        pick(popup(), menu.getItem(1));
        intent = nextStarted(main);
        assertEquals("bob@example.com", ((Email) intent.getSerializableExtra("EMAIL")).getEmail());
        assertNull(intent.getSerializableExtra("PHONE"));
    }

    @Test
    public void callsChosenNumber() {
        Contact ann = contact("Ann");
        // The empty number is not offered, so item 0 is 111 and item 1 is the type 7 number,
        // titled Imported.
        phone(ann, "", 2);
        phone(ann, "111", 1);
        phone(ann, "*22#", 7);
        start();
        card(0).findViewById(R.id.call).performClick();
        idle();
        Menu menu = popup().getMenu();
        assertEquals("Imported *22#", menu.getItem(1).getTitle().toString());
        pick(popup(), menu.getItem(1));
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The # is percent-encoded as %23 in the tel: URI, so the whole dial string reaches the
        // call.
        assertEquals("tel:*22%23", call.getDataString());
    }

    @Test
    public void callLogOfContactAndDeleteAllCalls() {
        Contact ann = contact("Ann");
        Phone p = phone(ann, "111", 1);
        p.setNew_calls(1);
        db.updatePhone(p);
        // Two calls of 65 and 10 seconds; the title sums them to 75 seconds, shown as 1 min 15
        // sec.
        for (long seconds : new long[] {65, 10}) {
            Call call = db.newEmptyCall();
            call.setContact_id(ann.getId());
            call.setCellphone("111");
            call.setDuration(seconds);
            call.setDirection(0);
            call.setTime(1000L);
            db.addCall(call);
        }
        start();

        card(0).findViewById(R.id.contact_overflow).performClick();
        pick(popup(), popup().getMenu().findItem(R.id.contact_menu_calls));
        CallLogDialog dialog = shown(list(), CallLogDialog.class);
        idle();
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertEquals(2, alert.getListView().getAdapter().getCount());
        assertEquals("1 min 15 sec", shadowOf(alert).getTitle().toString());
        // Closing the log with OK resets the phone's new-call count to 0.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, db.getPhones(ann).get(0).getNew_calls().intValue());

        // Delete all calls asks first; confirm() taps OK, and then none of Ann's calls remain.
        menu(R.id.delete_all_calls);
        confirm();
        assertEquals(0, db.getCalls(ann).size());
    }

    @Test
    public void allPhotosOfContact() {
        Contact ann = contact("Ann");
        phone(ann, "111", 1);
        // Three messages with attachments, two of which share both type and path; the viewer's
        // grid shows 2 items for them.
        for (int type : new int[] {1, 0, 1}) {
            Message m = db.newEmptyMessage();
            m.setContact_id(ann.getId());
            m.setCellphone("111");
            m.setType(type);
            m.setPath_to_attachment("pic" + type);
            db.addMessage(m);
        }
        start();
        card(0).findViewById(R.id.contact_overflow).performClick();
        pick(popup(), popup().getMenu().findItem(R.id.contact_menu_all_photos));
        Intent intent = nextStarted(main);
        AllPhotosViewer viewer = Robolectric.buildActivity(AllPhotosViewer.class, intent).setup().get();
        idle();
        assertEquals(2, viewer.mGrid.getAdapter().getCount());
    }

    /** The phone's contacts as the contacts provider answers the import's queries. */
    public static class FakeContacts extends ContentProvider {
        /**
         * Selections passed to delete with ? filled from the first argument; for example
         * contact_id=? with 8 is recorded as contact_id=8.
         */
        static final List<String> deleted = new ArrayList<String>();
        /**
         * The cursor from the last /contacts query, kept so the test can check that the dialog
         * closed it.
         */
        static Cursor contacts;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String path = uri.getPath();
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "display_name", "data1", "data2"});
            // /contacts lists Eve (7) and Max (8), leaving Max out once he is deleted;
            // /contacts/<id> answers one of them by id; /data/phones gives 777 for id 7 and 888
            // otherwise, both type 2; other paths get an empty cursor.
            if (path.equals("/contacts")) {
                cursor.addRow(new Object[] {7, "Eve", null, null});
                if (!deleted.contains("contact_id=8")) cursor.addRow(new Object[] {8, "Max", null, null});
                contacts = cursor;
            } else if (path.matches("/contacts/[0-9]+")) {
                cursor.addRow(new Object[] {uri.getLastPathSegment(), uri.getLastPathSegment().equals("7") ? "Eve" : "Max", null, null});
            } else if (path.equals("/data/phones")) {
                // args[0] is the contact id the phone query selects by.
                cursor.addRow(new Object[] {1, null, args[0].equals("7") ? "777" : "888", 2});
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            deleted.add(selection.replace("?", args[0]));
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void importsChosenRegularContacts() {
        // FakeContacts is registered under the contacts authority. deleted is static, so it is
        // cleared to keep an earlier test's delete from hiding Max.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        FakeContacts.deleted.clear();
        start();
        AlertDialog dialog = importDialog();
        ListView contacts = (ListView) dialog.findViewById(R.id.contact_list);
        assertEquals(2, contacts.getAdapter().getCount());
        // The dialog must close the provider's cursor once it has read the list.
        assertTrue(FakeContacts.contacts.isClosed());
        // Position 1 is Max, the second row of the /contacts cursor.
        contacts.performItemClick(null, 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Progress max ends at 2 and the bar is hidden once the import is done.
        assertEquals(2, main.mProgress.getMax());
        assertEquals(View.GONE, main.mProgress.getVisibility());
        assertEquals(List.of("Max"), names());
        Contact max = db.getContacts().get(0);
        assertEquals("888", db.getPhones(max).get(0).getNumber());

        // Confirming the question that follows the import deletes the imported contact from the
        // phone's contacts.
        confirm();
        // by the contact's id, not by its name that other contacts may share
        assertEquals(List.of("contact_id=8"), FakeContacts.deleted);

        // Opened again: the phone's contacts as they are now, none ticked, so OK adds nothing.
        dialog = importDialog();
        // Max is gone from the provider, so only Eve is listed.
        assertEquals(1, ((ListView) dialog.findViewById(R.id.contact_list)).getAdapter().getCount());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Max"), names());
    }

    @Test
    public void importKeepsChecksAcrossSearches() {
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        FakeContacts.deleted.clear();
        start();
        // Max ticked while a search shows him alone stays ticked once the search is cleared
        AlertDialog dialog = importDialog();
        EditText search = (EditText) dialog.findViewById(R.id.search);
        search.setText("m");
        idle();
        ((ListView) dialog.findViewById(R.id.contact_list)).performItemClick(null, 0, 0);
        // The search m matches only Max, so position 0 is Max; clearing the search must keep his
        // tick.
        search.setText("");
        idle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Max"), names());

        // select all while a search shows Eve alone ticks her shown row
        dialog = importDialog();
        ((EditText) dialog.findViewById(R.id.search)).setText("e");
        // The search e leaves Eve as the only row, and R.id.button is select all.
        idle();
        dialog.findViewById(R.id.button).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Eve joins the Max imported before, so select all ticked only the row that was shown.
        assertEquals(List.of("Eve", "Max"), names());
    }

    AlertDialog importDialog() {
        // The import dialog is a DialogFragment of the activity's own fragment manager, found by
        // its full class name once pending transactions have run.
        menu(R.id.create_regular_contacts);
        main.getFragmentManager().executePendingTransactions();
        idle();
        return (AlertDialog) ((DialogFragment) main.getFragmentManager()
                .findFragmentByTag(MultiSelectRegularContactImportDialog.class.getName())).getDialog();
    }

    @Test
    public void importsContactsFromSmsThread() {
        start();
        menu(R.id.import_contacts_from_thread);
        Intent picker = nextStarted(main);
        // The picker is started by this custom action, and its answer is a list of ContactTransfer
        // under the CONTACTS extra.
        assertEquals("com.project.vegassms.GET_SMS_THREAD", picker.getAction());
        ContactTransfer t = new ContactTransfer();
        t.name = "Zed";
        t.telephone = "999";
        ArrayList<ContactTransfer> picked = new ArrayList<ContactTransfer>(List.of(t));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("com.project.vegassms.CONTACTS", picked));
        idle();
        assertEquals(List.of("Zed"), names());
        Phone phone = db.getPhones(db.getContacts().get(0)).get(0);
        assertEquals("999", phone.getNumber());
        // A number taken from a thread is stored with type 7, the type the call menu titles
        // Imported.
        assertEquals(7, phone.getType().intValue());
    }

    @Test
    public void multiSendsSmsToChosenNumbers() {
        contact("");
        Phone ann = phone(contact("Ann"), "111", 2);
        Contact bob = contact("Bob");
        phone(bob, "", 2);
        Phone two = phone(bob, "222", 2);
        Phone three = phone(bob, "333", 2);
        start();
        menu(R.id.multi_sms);
        AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Four rows are offered; items 0 and 3 are chosen, and the hint below names Ann 111 and
        // Bob 333.
        assertEquals(4, choose.getListView().getAdapter().getCount());
        shadowOf(choose).clickOnItem(0);
        shadowOf(choose).clickOnItem(3);
        choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // This dialog is tagged by its simple class name, so the string overload is used.
        MultiSendSMSDialog send = (MultiSendSMSDialog) shown(list(), MultiSendSMSDialog.class.getSimpleName());
        AlertDialog dialog = (AlertDialog) send.getDialog();
        EditText text = (EditText) shadowOf(dialog).getView();
        assertEquals(app.getString(R.string.multi_send_sms_dialog_message, "Ann 111, Bob 333"), text.getHint().toString());
        text.setText("hi all");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("hi all", ((Message) db.getMessages(ann).get(0)).getMessage());
        // 222 was not chosen and gets no message.
        assertEquals(0, db.getMessages(two).size());
        assertEquals("hi all", ((Message) db.getMessages(three).get(0)).getMessage());
    }

    @Test
    public void multiSendWithoutNumbersToasts() {
        contact("Ann");
        start();
        menu(R.id.multi_sms);
        // With no phone numbers at all, multi SMS shows this toast instead of a dialog.
        assertEquals(app.getString(R.string.no_phone_numbers_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletesAllMessages() {
        Contact ann = contact("Ann");
        phone(ann, "111", 1);
        Message m = db.newEmptyMessage();
        m.setContact_id(ann.getId());
        m.setCellphone("111");
        db.addMessage(m);
        start();
        menu(R.id.delete_all_messages);
        // Delete all messages asks first; confirm() taps OK.
        confirm();
        assertEquals(0, db.getMessages(ann).size());
    }

    @Test
    public void backgroundFontSizeAndColour() throws Exception {
        contact("Ann");
        start();
        // The chosen background is kept as this file, and its presence moves together with the
        // isCustomBackground flag.
        File background = new File(main.getFilesDir(), "contact_list_background.jpg");

        menu(R.id.gm_black_background);
        assertTrue(background.exists());
        assertTrue(Preferences.sInstance.isCustomBackground());

        menu(R.id.pick_custom_background);
        Intent pick = nextStarted(main);
        File picked = png(new File(app.getCacheDir(), "wall.png"), 0xff00ff00);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        Intent crop = nextStarted(main);
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        // CropImage's own result code and data are passed back, as the framework would deliver
        // them.
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
        assertTrue(Preferences.sInstance.isCustomBackground());

        menu(R.id.remove_background);
        assertFalse(background.exists());
        assertFalse(Preferences.sInstance.isCustomBackground());

        menu(R.id.gm_font_size_large);
        // The large font gives the card's name a text size of 22.
        assertEquals(22f, ((TextView) card(0).findViewById(R.id.name)).getTextSize(), 0.01f);

        menu(R.id.gm_choose_font_color);
        HoloColorPickerDialog picker = shown(list(), HoloColorPickerDialog.class);
        // Picking black in the colour dialog recolours the names on the cards.
        picker.getDialog().findViewById(R.id.color_picker_dialog_black).performClick();
        idle();
        assertEquals(0xff000000, ((TextView) card(0).findViewById(R.id.name)).getCurrentTextColor());
    }

    @Test
    public void menuChecksTheStoredChoices() throws Exception {
        contact("Ann");
        // Font size 0 should check small, and the stored flag plus an existing background file
        // should check custom background; alphabetic is expected to be checked with no sort
        // stored.
        Preferences.sInstance.setContactListFontSize(0);
        Preferences.sInstance.setIsCustomBackground(true);
        png(new File(app.getFilesDir(), "contact_list_background.jpg"), 0xff00ff00);
        start();
        Menu options = shadowOf(main).getOptionsMenu();
        for (int id : new int[] {R.id.gm_font_size_small, R.id.custom_background, R.id.alphabetic_sort}) {
            assertTrue(options.findItem(id).isChecked());
        }
        for (int id : new int[] {R.id.gm_font_size_medium, R.id.gm_font_size_large, R.id.remove_background, R.id.reverse_alphabetic_sort}) {
            assertFalse(options.findItem(id).isChecked());
        }
    }

    @Test
    public void showsChangelog() {
        start();
        menu(R.id.contact_list_changelog);
        Changelog changelog = shown(list(), Changelog.class);
        AlertDialog dialog = (AlertDialog) changelog.getDialog();
        assertTrue(dialog.isShowing());
        // The changelog dialog shows the action's title and uses a ChangeLogListView as its
        // content.
        assertEquals(app.getString(R.string.action_changelog), shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getView() instanceof ChangeLogListView);
    }
}
