/*
 * Robolectric tests for the Messager conversation screen. Each test seeds DatabaseManager with a
 * contact Ann, her number 5550001 and chosen messages. It then opens Messager with her contact and
 * phone as extras and drives the screen through rows, popup menus, dialogs and the options menu.
 * setUp swaps ExecutorManager's executor for one that runs each task on the calling thread and
 * registers an ISms service so SmsManager sends; tearDown idles the looper and restores the pool
 * executor. Sends are read back from ShadowSmsManager and stored messages from the database. The
 * click helpers idle the main looper, so asserts see what each action posted.
 */
package com.project.vegassms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.Menu;
import android.widget.PopupMenu;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.provider.ContactsContract;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.dalrevia.mms.com.android.mms.transaction.TransactionService;
import com.dalrevia.mms.com.android.mms.transaction.simple.VegasMMS;
import com.google.common.io.ByteStreams;
import com.android.vending.billing.util.IabHelper;
import com.project.vegassms.dialogs.HoloColorPickerDialog;
import com.project.vegassms.managers.ContactListDataManager;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.managers.Preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The private conversation screen, opened as the contact list opens it. */
@RunWith(RobolectricTestRunner.class)
public class MessagerTest {

    /**
     * The same singleton Messager reads, so rows added through it are what the screen shows.
     */
    final DatabaseManager db = DatabaseManager.sInstance;
    /**
     * Keeps the executor that setUp replaces, so tearDown can put it back for code run later in
     * the same process.
     */
    Executor poolExecutor;
    Contact ann;
    Phone annPhone;

    @Before
    public void setUp() {
        // Background work runs in place, so each step is done when the call returns.
        poolExecutor = ExecutorManager.sInstance.mExecutor;
        ExecutorManager.sInstance.mExecutor = Runnable::run;
        // The device is a phone with a SIM for SMS: the platform's SMS service answers which one.
        Binder binder = new Binder();
        // The proxy answers asBinder with the binder it is attached to, int-returning calls with
        // 1, boolean calls with false and all others with null. Attaching it to the binder makes a
        // lookup by interface name return this same object.
        ISms isms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] { ISms.class },
                (proxy, method, args) -> method.getName().equals("asBinder") ? binder
                        : method.getReturnType() == int.class ? 1
                        : method.getReturnType() == boolean.class ? false : null);
        binder.attachInterface(isms, ISms.class.getName());
        // Registered under the "isms" name, so platform SMS code that resolves that service
        // reaches the proxy.
        ShadowServiceManager.addBinderService("isms", ISms.class, isms);
        // Clears the shadow's last-send records, so a null after a send means that send was
        // refused in this test.
        sms().clearLastSentTextMessageParams();
        sms().clearLastSentMultimediaMessageParams();
        // Ann's id comes from addContact and her phone is linked to it, so every message and
        // intent below refers to one contact.
        ann = db.newEmptyContact();
        ann.setDisplay_name("Ann");
        ann.setId(db.addContact(ann));
        annPhone = phone(ann, "5550001");
    }

    @After
    public void tearDown() {
        // Runs what is still queued on the main looper before the pool executor is put back.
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

    /**
     * Stores a row for Ann's number and id at the current time and returns it with its database
     * id. In these tests direction 0 is incoming and 1 outgoing; type 0 is text, 1 a picture, 2 a
     * video and 4 a contact card.
     */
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
        // EMAIL is put as an explicit null Email next to the contact and phone extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Messager.class);
        intent.putExtra(Messager.CONTACT, ann);
        intent.putExtra(Messager.PHONE, annPhone);
        intent.putExtra(Messager.EMAIL, (Email) null);
        // Idling after setup lets the screen's first load of the conversation reach the list.
        ActivityController<Messager> controller = Robolectric.buildActivity(Messager.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * Asks the adapter for a new view with nothing to recycle, so the result reflects the row's
     * current binding.
     */
    static View row(Messager messager, int position) {
        ListView list = messager.mList;
        return list.getAdapter().getView(position, null, list);
    }

    static ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    /** Types the text and taps send. */
    static void send(Messager messager, String text) {
        messager.mEditor.setText(text);
        messager.mSend.performClick();
        idle();
    }

    /**
     * Clicks the row to open its PopupMenu, takes the latest popup as that one, and calls its
     * click listener with the item of itemId.
     */
    static void clickPopup(Messager messager, int position, int itemId) {
        messager.onItemClick(messager.mList, null, position, position);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /**
     * Clicks the list item at position in the most recently created AlertDialog, passing the
     * position as the id too.
     */
    static void clickDialogItem(int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, position, position);
        idle();
    }

    static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    @Test
    public void opensConversationWithSmsAndMmsRows() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        // Four rows in insertion order, expected to map to view types 0 to 3: incoming text,
        // outgoing text, incoming picture, outgoing card.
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
        // The incoming text follows a preceding line in the same TextView, hence the match on the
        // newline plus text.
        assertTrue(incoming, incoming.endsWith("\nhello ann"));
        View outgoing = row(messager, 1);
        assertTrue(((TextView) outgoing.findViewById(R.id.message)).getText().toString().endsWith("hi back"));
        // The sent marker is hidden on this outgoing row.
        assertEquals(View.GONE, outgoing.findViewById(R.id.message_sent).getVisibility());
        assertTrue(row(messager, 2).findViewById(R.id.message) instanceof com.project.vegassms.classes.LayoutOverrideImageView);
        assertEquals("Send to Ann", messager.mEditor.getHint().toString());
    }

    @Test
    public void sendIsGatedByPointsOrSubscription() {
        Messager messager = open().get();
        // No points and no subscription: nothing is sent, the offer wall is asked for instead.
        send(messager, "first");
        assertNull(sms().getLastSentTextMessageParams());
        assertEquals(0, db.getMessages(annPhone).size());

        // The points of a fresh install (3000, no enciphered copy) do not pass the check.
        Preferences.sInstance.setPoints(3000);
        Preferences.sInstance.setEncryptedPoints(0);
        send(messager, "second");
        // A failed points check shows the hack_detected toast and still sends nothing.
        assertEquals(messager.getString(R.string.hack_detected), ShadowToast.getTextOfLatestToast());
        assertNull(sms().getLastSentTextMessageParams());

        // Points given through the offer wall pay for one message each.
        Messager.getTapjoy(messager).awardTapPoints(2, messager);
        // After 2 points are awarded, the send goes to 5550001 and is stored, the editor is
        // cleared, and the test expects 1 point left.
        send(messager, "paid");
        assertEquals("5550001", sms().getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("paid", sms().getLastSentTextMessageParams().getText());
        assertEquals(1, Preferences.sInstance.getPoints());
        assertEquals("paid", ((Message) db.getMessages(annPhone).get(0)).getMessage());
        assertEquals("", messager.mEditor.getText().toString());
    }

    @Test
    public void subscriptionSendsWithoutPoints() {
        // putPurchase records the subscription item before the screen opens, so it reads as owned;
        // a send then goes out and points stay at 0.
        IabHelper.putPurchase(RuntimeEnvironment.getApplication(), Messager.ITEM);
        Messager messager = open().get();
        assertTrue(Preferences.sInstance.isSubscription());
        send(messager, "unlimited");
        assertEquals("unlimited", sms().getLastSentTextMessageParams().getText());
        assertEquals(0, Preferences.sInstance.getPoints());
    }

    @Test
    public void purchaseFlowAnsweredNotPurchased() {
        Messager messager = open().get();
        // The buy button's purchase flow comes back not purchased: no subscription is set and an
        // alert dialog stays on screen.
        messager.findViewById(R.id.subscribe_buy).performClick();
        idle();
        assertFalse(Preferences.sInstance.isSubscription());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void messagePopupCopiesLocksResendsAndDeletes() {
        IabHelper.putPurchase(RuntimeEnvironment.getApplication(), Messager.ITEM);
        message("keep me", 0, 0, "");
        Messager messager = open().get();

        clickPopup(messager, 0, R.id.copy_to_clipboard);
        ClipboardManager clipboard = (ClipboardManager) messager.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("keep me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Locking sets the stored row's locked flag to 1; while it is set, delete is refused with
        // a toast and the row remains.
        clickPopup(messager, 0, R.id.lock_message);
        assertEquals(1, ((Message) db.getMessages(annPhone).get(0)).getLocked().intValue());
        clickPopup(messager, 0, R.id.delete);
        assertEquals(messager.getString(R.string.delete_locked_message), ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getMessages(annPhone).size());

        // Resend sends the same text again and adds a second row to the adapter.
        clickPopup(messager, 0, R.id.resend);
        assertEquals("keep me", sms().getLastSentTextMessageParams().getText());
        assertEquals(2, messager.mAdapter.getCount());

        // A second lock click clears the lock, so delete then succeeds and one of the two stored
        // rows is left.
        clickPopup(messager, 0, R.id.lock_message);
        clickPopup(messager, 0, R.id.delete);
        assertEquals(1, db.getMessages(annPhone).size());
    }

    @Test
    public void forwardsSmsToAnotherContactsNumber() throws Exception {
        IabHelper.putPurchase(RuntimeEnvironment.getApplication(), Messager.ITEM);
        Contact bob = db.newEmptyContact();
        bob.setDisplay_name("Bob");
        bob.setId(db.addContact(bob));
        phone(bob, "5550002");
        // The contact-name list is refreshed after Bob is added, so the forward dialog can offer
        // him; idling lets the update finish.
        ContactListDataManager.sInstance.update();
        idle();
        message("pass it on", 0, 0, "");
        Messager messager = open().get();

        // Forwarding a text row sends the same text as SMS to Bob's first number, 5550002.
        forwardToBob(messager, 0, R.id.forward);

        assertEquals("5550002", sms().getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("pass it on", sms().getLastSentTextMessageParams().getText());

        // a picture row is sent on as an MMS with the stored attachment
        try (FileOutputStream out = new FileOutputStream(new File(messager.getFilesDir(), "fwd.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Idling after the insert lets the live refresh place the picture at position 1 before its
        // popup is opened.
        message("", 0, 1, "fwd.png");
        idle();
        // Picture and video rows use the popup's send item; the last message to Bob must be type 1
        // and its attachment file non-empty.
        forwardToBob(messager, 1, R.id.send);
        List<?> toBob = db.getMessages(db.getPhones(bob).get(0));
        Message sent = (Message) toBob.get(toBob.size() - 1);
        assertEquals(1, sent.getType().intValue());
        assertTrue(new File(messager.getFilesDir(), sent.getPath_to_attachment()).length() > 0);

        // and a video row as a video
        Files.write(new File(messager.getFilesDir(), "fwd.3gp").toPath(), new byte[] { 1, 2, 3 });
        message("", 0, 2, "fwd.3gp");
        idle();
        forwardToBob(messager, 2, R.id.send);
        toBob = db.getMessages(db.getPhones(bob).get(0));
        assertEquals(2, ((Message) toBob.get(toBob.size() - 1)).getType().intValue());
    }

    /** Chooses the row's popup item, then Bob and his first number, and confirms. */
    static void forwardToBob(Messager messager, int position, int item) {
        // The first dialog is clicked at Bob's index in mContactNames, so its items must follow
        // that list's order; the second picks his first number and the positive button confirms.
        clickPopup(messager, position, item);
        clickDialogItem(ContactListDataManager.sInstance.mContactNames.indexOf("Bob"));
        clickDialogItem(0);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void recycledPictureRowKeepsTheGifPlaceholder() throws Exception {
        message("", 0, 1, "gone.jpg");
        message("", 0, 1, "moving.gif");
        Messager messager = open().get();
        View recycled = row(messager, 0);
        // Row 0 names a file that was never written, so its load fails. Row 1, a gif, is then
        // bound into the same view while mIsScrolling is true, and must keep the transparent
        // drawable.
        messager.mIsScrolling = true;
        messager.mAdapter.getView(1, recycled, messager.mList);
        ImageView image = recycled.findViewById(R.id.message);
        // The picture's load fails on a background thread; its error image must not land here.
        for (int i = 0; i < 20; i++) {
            // Each of twenty rounds sleeps 50 ms of real time and advances the looper 100 ms,
            // giving the failed background load and its posted result time to arrive before the
            // check.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(R.drawable.transparent, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unreadableGifRowDropsTheSpinner() throws Exception {
        // Three bytes do not decode as a GIF, so the row must end on the picture drawable rather
        // than a loading state.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bad.gif").toPath(), new byte[] { 1, 2, 3 });
        message("", 0, 1, "bad.gif");
        Messager messager = open().get();
        ImageView image = row(messager, 0).findViewById(R.id.message);
        idle();
        assertEquals(R.drawable.picture, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pictureTooLargeForMemoryAtFullSizeIsSentSmaller() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Messager messager = open().get();
        VegasMMS mms = new VegasMMS();
        // A one-element array lets the anonymous class change the flag, because captured locals
        // must be effectively final.
        boolean[] fullSize = { true };
        // The constructor does the work. getInputStream throws OutOfMemoryError on the first call
        // only and returns the real file afterwards, so a JPEG MMS addressed to 5550001 must still
        // result.
        new Messager$GetVegasImageMMS(messager, mms, annPhone, null, "big.png") {
            public InputStream getInputStream() throws FileNotFoundException {
                if (fullSize[0]) {
                    fullSize[0] = false;
                    throw new OutOfMemoryError("the full-size pass");
                }
                return new FileInputStream(png);
            }
        };
        assertEquals("image/jpeg", mms.getMediaMimeType());
        assertEquals("5550001", mms.getAddress());
    }

    @Test
    public void multiSelectDeletesTheSelectedRows() {
        message("one", 0, 0, "");
        message("two", 0, 0, "");
        message("three", 0, 0, "");
        Messager messager = open().get();
        // A long click on row 0 starts multi-select with it selected, a click adds row 2, and
        // delete removes both, leaving "two".
        messager.onItemLongClick(messager.mList, null, 0, 0);
        messager.onItemClick(messager.mList, null, 2, 2);
        messager.findViewById(R.id.delete).performClick();
        idle();
        assertEquals(1, db.getMessages(annPhone).size());
        assertEquals("two", ((Message) db.getMessages(annPhone).get(0)).getMessage());
        assertEquals(1, messager.mAdapter.getCount());
    }

    @Test
    public void clearThreadDeletesTheConversation() {
        message("one", 0, 0, "");
        message("two", 1, 0, "");
        Messager messager = open().get();
        // clear_thread asks for confirmation; the positive button removes every message for the
        // number and empties the adapter.
        shadowOf(messager).clickMenuItem(R.id.clear_thread);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, db.getMessages(annPhone).size());
        assertEquals(0, messager.mAdapter.getCount());
    }

    @Test
    public void liveRefreshWhenAMessageForThisNumberArrives() {
        Messager messager = open().get();
        assertEquals(0, messager.mAdapter.getCount());
        // A row added for Ann's number while the screen is open must reach the adapter after one
        // idle, without reopening.
        message("just arrived", 0, 0, "");
        idle();
        assertEquals(1, messager.mAdapter.getCount());
    }

    @Test
    public void callsTheContact() {
        Messager messager = open().get();
        // The source item starts ACTION_CALL with a tel: URI of Ann's number.
        shadowOf(messager).clickMenuItem(R.id.source);
        Intent call = shadowOf(messager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550001", call.getData().toString());
    }

    /**
     * The options panel the window created and prepared. A screen whose onCreateOptionsMenu skips
     * super's leaves the shadow's getOptionsMenu() null.
     */
    public static Menu optionsPanel(Activity activity) {
        // Calls the window's getPanelState for FEATURE_OPTIONS_PANEL with false by reflection and
        // reads the menu field of the panel it returns.
        return ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
                ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false)), "menu");
    }

    @Test
    public void menuChecksTheContactsChoices() throws Exception {
        // The stored choices (1 for reports and background, 0 for font size and keyboard style)
        // plus the background file named after her id must check these six items and uncheck their
        // opposites.
        ann.setSent_reports(1);
        ann.setDelivery_reports(1);
        ann.setFont_size(0);
        ann.setKeyboard_style(0);
        ann.setBackground(1);
        db.updateContact(ann);
        Preferences.sInstance.setCountDisplay(true);
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "thread_background" + ann.getId() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Messager messager = open().get();
        Menu options = optionsPanel(messager);
        for (int id : new int[] {R.id.sent_reports_enabled, R.id.delivery_reports_enabled, R.id.send_font_small,
                R.id.keyboard_style_swipe_enabled, R.id.background, R.id.show_count}) {
            assertTrue(options.findItem(id).isChecked());
        }
        for (int id : new int[] {R.id.sent_reports_disabled, R.id.delivery_reports_disabled, R.id.send_font_large,
                R.id.keyboard_style_swipe_disabled, R.id.none, R.id.hide_count}) {
            assertFalse(options.findItem(id).isChecked());
        }
    }

    /** Queued MMS are handed to the platform by TransactionService, which adding one starts. */
    static Uri sendQueuedMms(Messager messager) {
        // Takes started services from the application until TransactionService appears, skipping
        // the rest; if it never appears, getNextStartedService returns null and the loop throws
        // NullPointerException.
        Intent start;
        do {
            // The app's own start services come first.
            start = shadowOf(messager.getApplication()).getNextStartedService();
        } while (!start.getComponent().getClassName().equals(TransactionService.class.getName()));
        // One start command makes the service send the queued MMS, whose content URI is then read
        // from the shadow.
        Robolectric.buildService(TransactionService.class, start).create().startCommand(0, 1);
        return sms().getLastSentMultimediaMessageParams().getContentUri();
    }

    @Test
    public void sendsAnMmsPictureAndAContactCard() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Installed under the contacts authority, so picking contact 7 reads this provider's
        // VCARD.
        Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        Messager messager = open().get();

        // Request code 1 with a file URI attaches a picture and shows the preview. Sending hides
        // the preview and stores an outgoing type-1 row with a non-empty attachment, and the
        // queued MMS is served by the app's FileProvider authority.
        messager.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(View.VISIBLE, messager.mMmsAttachmentPreview.getVisibility());
        messager.mSend.performClick();
        idle();
        assertEquals(View.GONE, messager.mMmsAttachmentPreview.getVisibility());
        Message picture = (Message) db.getMessages(annPhone).get(0);
        assertEquals(1, picture.getType().intValue());
        assertEquals(1, picture.getDirection().intValue());
        assertTrue(new File(messager.getFilesDir(), picture.getPath_to_attachment()).length() > 0);
        assertEquals("com.project.vegassms.FileProvider", sendQueuedMms(messager).getAuthority());

        // Request code 4 with a contact URI attaches a card; the stored type-4 message holds the
        // provider's VCARD text, and the sent PDU contains its FN:Carl line.
        messager.onActivityResult(4, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        messager.mSend.performClick();
        idle();
        Message card = (Message) db.getMessages(annPhone).get(1);
        assertEquals(4, card.getType().intValue());
        assertEquals(FakeContactsProvider.VCARD, card.getMessage());
        // Read as the platform's MMS sender reads it.
        try (InputStream pdu = messager.getContentResolver().openInputStream(sendQueuedMms(messager))) {
            assertTrue(new String(ByteStreams.toByteArray(pdu), StandardCharsets.UTF_8).contains("FN:Carl"));
        }
    }

    /**
     * Reads Ann's row back from the database by id, not from the in-memory ann, so values Messager
     * saved are seen; returns null if her row is gone.
     */
    Contact stored() {
        for (Object c : db.getContacts()) {
            if (((Contact) c).getId().equals(ann.getId())) {
                return (Contact) c;
            }
        }
        return null;
    }

    @Test
    public void perContactSettingsAreStoredAndApplied() {
        IabHelper.putPurchase(RuntimeEnvironment.getApplication(), Messager.ITEM);
        Messager messager = open().get();
        // The editor's TextWatcher count must be equal before and after two font switches, so a
        // font change does not add another watcher.
        int watchers = ((List<?>) ReflectionHelpers.getField(messager.mEditor, "mListeners")).size();
        shadowOf(messager).clickMenuItem(R.id.send_font_large);
        shadowOf(messager).clickMenuItem(R.id.send_font_small);
        assertEquals(watchers, ((List<?>) ReflectionHelpers.getField(messager.mEditor, "mListeners")).size());
        shadowOf(messager).clickMenuItem(R.id.send_font_large);
        shadowOf(messager).clickMenuItem(R.id.sent_reports_enabled);
        shadowOf(messager).clickMenuItem(R.id.delivery_reports_enabled);
        shadowOf(messager).clickMenuItem(R.id.send_confirm_enabled);
        // Choosing black stores background 1 and writes mBackgroundFile.
        shadowOf(messager).clickMenuItem(com.dalrevia.mms.com.android.mms.R.id.black);
        messager.onColorSelection("FF0000", HoloColorPickerDialog.Type.OUTGOING);
        idle();

        Contact c = stored();
        assertEquals(2, c.getFont_size().intValue());
        // Large font is stored as 2 and shows 22 sp, since dividing the pixel text size by
        // scaledDensity converts back to sp.
        assertEquals(22F, messager.mEditor.getTextSize() / messager.getResources().getDisplayMetrics().scaledDensity, 0.01F);
        assertEquals(1, c.getSent_reports().intValue());
        assertEquals(1, c.getDelivery_reports().intValue());
        assertEquals(1, c.getSend_confirm().intValue());
        assertEquals("FF0000", c.getOutgoing_text_color());
        assertEquals(1, c.getBackground().intValue());
        assertTrue(messager.mBackgroundFile.exists());
        // The outgoing colour "FF0000" is stored as given and applied to the editor as opaque red,
        // 0xFFFF0000.
        assertEquals(0xFFFF0000, messager.mEditor.getCurrentTextColor());

        // Send-confirm asks first; the reports ride along with the SMS.
        send(messager, "sure?");
        // With send-confirm on, nothing goes out until the positive button; the SMS then carries
        // both sent and delivery PendingIntents.
        assertNull(sms().getLastSentTextMessageParams());
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertNotNull(sms().getLastSentTextMessageParams().getSentIntent());
        assertNotNull(sms().getLastSentTextMessageParams().getDeliveryIntent());

        shadowOf(messager).clickMenuItem(com.dalrevia.mms.com.android.mms.R.id.white);
        idle();
        // none resets the stored background to 0 and deletes mBackgroundFile.
        shadowOf(messager).clickMenuItem(R.id.none);
        assertEquals(0, stored().getBackground().intValue());
        assertFalse(messager.mBackgroundFile.exists());
    }

    @Test
    public void exportsSmsByEmailAndMmsAttachments() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        message("export me", 0, 0, "");
        // The quotes and comma exercise CSV escaping: the field is quoted, inner quotes are
        // doubled, and an outgoing row's sender column reads Me.
        message("say \"hi\", Ann", 1, 0, "");
        message("", 0, 1, "pic.jpg");
        Messager messager = open().get();

        shadowOf(messager).clickMenuItem(R.id.export_sms_email);
        idle();
        // The export starts a chooser wrapping an ACTION_SEND_MULTIPLE intent with at least one
        // stream attached.
        Intent chooser = shadowOf(messager.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertFalse(mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).isEmpty());
        // A second export writes its files afresh: each message once.
        shadowOf(messager).clickMenuItem(R.id.export_sms_email);
        idle();
        String text = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "temp_utf8.txt").toPath()), StandardCharsets.UTF_8);
        // indexOf equal to lastIndexOf means the text occurs at most once in the file.
        assertEquals(text.indexOf("export me"), text.lastIndexOf("export me"));
        String csv = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "temp_utf8.csv").toPath()), StandardCharsets.UTF_8);
        assertTrue(csv, csv.contains(",Me,\"say \"\"hi\"\", Ann\""));

        // The export waits (up to 5 s of the frozen test clock) for the media scanner, so it runs
        // on a thread of its own here, as on the device.
        ExecutorManager.sInstance.mExecutor = command -> {
            // Each task gets its own daemon thread, so an export still waiting cannot keep the JVM
            // alive after the test.
            Thread thread = new Thread(command);
            thread.setDaemon(true);
            thread.start();
        };
        shadowOf(messager).clickMenuItem(R.id.export_mms_email);
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pic.jpg");
        // Polls for up to 5 s until the copy in the public Pictures directory reaches the source's
        // 3 bytes.
        for (int i = 0; i < 100 && exported.length() != 3; i++) {
            Thread.sleep(50);
        }
        assertEquals(3, exported.length());
    }
}
