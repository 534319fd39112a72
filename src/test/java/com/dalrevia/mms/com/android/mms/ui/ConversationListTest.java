/*
 * Drives the regular messaging screens under Robolectric, each test starting from ConversationList
 * as the launcher or the thread-picker intent opens it. It then acts on the list, compose, search,
 * settings and dialog screens and checks adapter rows, stored preferences, the SmsManager shadow's
 * last sent message and the FakeMmsSmsProvider's thread count. setUp makes ExecutorManager's
 * executor and AsyncTask run their work inline, so database work is done before the next
 * statement, while idle() drains main-looper work such as reloads and fades. Each test gets a new
 * in-memory provider under the "mms-sms" authority, closed in tearDown.
 */
package com.dalrevia.mms.com.android.mms.ui;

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
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.dalrevia.mms.com.android.mms.R;
import com.dalrevia.mms.com.android.mms.data.Contact.ContactTransfer;
import com.dalrevia.mms.com.android.mms.ui.managers.Preferences;
import com.dalrevia.mms.com.android.mms.ui.managers.ThreadsManager;
import com.project.vegassms.MessagerTest;
import com.project.vegassms.managers.ExecutorManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephony;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;

/** The jobs of the regular messaging screens, each from ConversationList as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    private Application app;
    /**
     * Registered anew by every setUp, so threads added in one test never show in another.
     */
    private FakeMmsSmsProvider provider;

    @After
    public void tearDown() {
        // Closes the in-memory database; the next setUp registers a fresh provider.
        provider.shutdown();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every executor job runs on the calling thread, so receivers and screens finish their
        // work before the assertions; rowTappedWhileTheDeleteRunsIsNotDeleted replaces this with a
        // queue.
        ExecutorManager.sInstance.mExecutor = Runnable::run;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Makes this app the default SMS package; asksToBecomeTheDefaultSmsAppWhenItIsNot
        // overrides it to get the change-default prompt.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        smsService();
        // With the Launcher component disabled, ConversationList shows its list instead of handing
        // off; handsOffToTheLauncherWhileItIsEnabled enables it again.
        setEnabled("com.project.vegassms.Launcher", PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        // Clears cached thread state so one test's list can't leak into the next.
        ThreadsManager.sInstance.reset();
        provider = Robolectric.setupContentProvider(FakeMmsSmsProvider.class, "mms-sms");
    }

    /** SmsManager.divideMessage asks the phone's SMS service for the subscription: a stand-in that answers 1. */
    private static void smsService() {
        // ISms is an internal platform interface, so it is loaded by name and implemented with a
        // dynamic Proxy.
        Class<?> iSms = ReflectionHelpers.loadClass(ConversationListTest.class.getClassLoader(), "com.android.internal.telephony.ISms");
        // Every int-returning method answers 1, every boolean one false, everything else null; a
        // subscription query therefore gets 1.
        Object service = Proxy.newProxyInstance(iSms.getClassLoader(), new Class<?>[] { iSms },
                (proxy, method, args) -> method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false : null);
        // Turns on TelephonyManager's cached-service path and fills sISms with the proxy, so SMS
        // calls reach the proxy.
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sServiceHandleCacheEnabled", true);
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sISms", service);
    }

    private void setEnabled(String component, int state) {
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, component), state, 0);
    }

    private static void idle() {
        // Advances the paused main looper by two seconds, running posted messages and delayed ones
        // that fall due, such as content-observer reloads.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private ConversationList launch(Intent intent) {
        // setup() runs the activity through create, start and resume; idling afterwards lets the
        // thread load reach the adapter.
        ConversationList activity = Robolectric.buildActivity(ConversationList.class, intent).setup().get();
        idle();
        return activity;
    }

    private ConversationList launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Proves the launcher intent resolves to ConversationList itself, so each test opens what
        // a home-screen tap would.
        assertEquals(ConversationList.class.getName(),
                app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        return launch(main);
    }

    private View row(ConversationList activity, int position) {
        // No recycled view is passed, so each call builds a row from the adapter's current data.
        return activity.mAdapter.getView(position, null, activity.mList);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ComposeMessageActivity compose(Activity from) {
        // Takes the next started intent off the shadow's queue, so each call must follow exactly
        // one start.
        return Robolectric.buildActivity(ComposeMessageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The resource the window background fades to; a decoded file has none (-1). */
    private static int shown(Activity activity) {
        idle();
        // Idling first lets the fade run; layer 1 of the transition is the drawable faded to.
        return shadowOf(((TransitionDrawable) activity.getWindow().getDecorView().getBackground()).getDrawable(1)).getCreatedFromResId();
    }

    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void listsThreadsNewestFirstAndReloadsWhenMmsSmsChanges() {
        // Read thread dated 1000 whose snippet holds a text smiley and an emoji surrogate pair.
        provider.addThread("5551234", "see you :-) \uD83D\uDE00", 1000, 1);
        // Unread thread dated 2000, so it sorts first.
        provider.addThread("5559876", "unread one", 2000, 0);
        ConversationList activity = launch();

        assertEquals(2, activity.mAdapter.getCount());
        View unread = row(activity, 0);
        assertEquals("5559876", text(unread, R.id.name));
        assertEquals("unread one", text(unread, R.id.snippet));
        // The count view shows the thread's message_count of 1.
        assertEquals("1", text(unread, R.id.count));
        // Unread rows get the blue highlight; read rows get the transparent one.
        assertEquals(R.drawable.holo_blue_light_trans, shadowOf(unread.getBackground()).getCreatedFromResId());
        View read = row(activity, 1);
        assertEquals(R.drawable.transparent, shadowOf(read.getBackground()).getCreatedFromResId());
        CharSequence snippet = ((TextView) read.findViewById(R.id.snippet)).getText();
        // Each emoticon in the snippet becomes an ImageSpan.
        ImageSpan[] pictures = ((Spanned) snippet).getSpans(0, snippet.length(), ImageSpan.class);
        assertEquals(2, pictures.length); // the smiley and the emoji
        for (ImageSpan picture : pictures) {
            assertNotNull(picture.getDrawable());
        }

        provider.addThread("5550000", "newest", 3000, 1);
        idle();
        assertEquals(3, activity.mAdapter.getCount());
        assertEquals("5550000", text(row(activity, 0), R.id.name));
    }

    @Test
    public void tappingAThreadOpensItAndSendsTheReplyToItsRecipient() {
        provider.addThread("5551234", "hello", 1000, 1);
        ConversationList activity = launch();
        // Row 0 is the only thread, whose recipient is 5551234.
        activity.mList.performItemClick(null, 0, 0);

        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposeMessageActivity.class.getName(), compose.getComponent().getClassName());
        ComposeMessageActivity thread = Robolectric.buildActivity(ComposeMessageActivity.class, compose).setup().get();
        idle();
        // The opened thread lists the single message addThread stored.
        assertEquals(1, thread.getListAdapter().getCount());
        ((EditText) thread.findViewById(R.id.embedded_text_editor)).setText("reply");
        thread.findViewById(R.id.send_button_sms).performClick();

        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // Even a short reply goes through the multipart API, addressed to the thread's canonical
        // address.
        assertEquals("5551234", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertEquals("reply", sms.getLastSentMultipartTextMessageParams().getParts().get(0));
    }

    @Test
    public void newMessageSendsToTheTypedRecipientInANewThread() {
        ConversationList activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_compose_new);

        Intent compose = shadowOf(activity).getNextStartedActivity();
        // Thread id 0 marks a new thread; the default -1 tells a missing extra apart.
        assertEquals(0, compose.getLongExtra(ComposeMessageActivity.THREAD_ID, -1));
        ComposeMessageActivity message = Robolectric.buildActivity(ComposeMessageActivity.class, compose).setup().get();
        ((EditText) message.findViewById(R.id.recipients_editor)).setText("5550001");
        ((EditText) message.findViewById(R.id.embedded_text_editor)).setText("hi");
        message.findViewById(R.id.send_button_sms).performClick();

        assertEquals("5550001", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
        // Sending asks the provider's threadID lookup for the typed number, which creates the one
        // thread counted here.
        assertEquals(1, provider.threadCount());
    }

    @Test
    public void sendWithoutTextOrRecipientSendsAndFilesNothing() {
        provider.addThread("5551234", "hello", 1000, 1);
        ConversationList activity = launch();
        activity.mList.performItemClick(null, 0, 0);
        // Sends with an empty editor in an existing thread.
        compose(activity).findViewById(R.id.send_button_sms).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_compose_new);
        ComposeMessageActivity message = compose(activity);
        ((EditText) message.findViewById(R.id.embedded_text_editor)).setText("hi");
        // Sends text with no recipient typed.
        message.findViewById(R.id.send_button_sms).performClick();

        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        // Neither send went out or inserted anything, and the thread count stays at the one added.
        assertEquals(1, provider.threadCount());
    }

    @Test
    public void composeMenuSetsTheComposeBackground() {
        ConversationList activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_compose_new);
        ComposeMessageActivity message = compose(activity);
        // The black background is written to a file, so the shown drawable has no resource id.
        shadowOf(message).clickMenuItem(R.id.black);
        assertEquals(-1, shown(message));
        assertTrue(shadowOf(message).getOptionsMenu().findItem(R.id.custom_background).isChecked());
        shadowOf(activity).clickMenuItem(R.id.action_compose_new);
        // A second compose screen shows the same file, so the choice is stored rather than held by
        // one activity.
        assertEquals(-1, shown(compose(activity)));

        shadowOf(message).clickMenuItem(R.id.default_background);
        // Default puts back the regular wallpaper resource.
        assertEquals(R.drawable.regular_wallpaper, shown(message));
        assertTrue(shadowOf(message).getOptionsMenu().findItem(R.id.default_background).isChecked());
    }

    @Test
    public void searchListsTheMatchingMessagesAndATapOpensItsThread() {
        provider.addThread("5551234", "something else", 1000, 1);
        provider.addThread("5559876", "find me here", 2000, 1);
        ConversationList activity = launch();
        ((SearchView) activity.mSearchItem.getActionView()).setQuery("find", true);

        // Submitting the query starts SearchActivity with it in the "query" extra.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals("find", search.getStringExtra("query"));
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        idle();
        // The provider's body LIKE search matches only "find me here".
        assertEquals(1, results.getListAdapter().getCount());
        results.getListView().performItemClick(null, 0, 0);
        Intent thread = shadowOf(results).getNextStartedActivity();
        assertEquals(ComposeMessageActivity.class.getName(), thread.getComponent().getClassName());
        // The matching thread was added second, so its INTEGER PRIMARY KEY is 2.
        assertEquals(2, thread.getLongExtra(ComposeMessageActivity.THREAD_ID, 0));
    }

    @Test
    public void settingsHidePhotosOfTheList() {
        provider.addThread("5551234", "hello", 1000, 1);
        ConversationList activity = launch();
        // clickMenuItem returns true only when the menu item was handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));

        // startActivityIfNeeded bypasses the Instrumentation Robolectric records starts in.
        Intent settings = new Intent(activity, MessagingPreferenceActivity.class);
        // Proves the manifest declares the settings screen, so it can be built directly.
        assertNotNull(app.getPackageManager().resolveActivity(settings, 0));
        MessagingPreferenceActivity screen = Robolectric.buildActivity(MessagingPreferenceActivity.class, settings).setup().get();
        ((CheckBoxPreference) screen.findPreference("hide_photos_in_contact_list")).setChecked(true);

        // The hide-photos preference takes effect on rows built after it is set.
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.image).getVisibility());
    }

    @Test
    public void longPressSelectsThreadsAndDeleteRemovesOnlyThose() {
        provider.addThread("5551234", "keep", 1000, 1);
        provider.addThread("5559876", "drop", 2000, 1);
        ConversationList activity = launch();
        // Long-pressing row 0 selects the newest thread, "drop", and enters multi-select mode.
        activity.mList.getOnItemLongClickListener().onItemLongClick(activity.mList, null, 0, 0);
        assertTrue(activity.mMultiSelectMode);

        activity.findViewById(R.id.delete).performClick();
        confirm();

        assertFalse(activity.mMultiSelectMode);
        // Only the selected thread is gone; "keep" stays in both the provider and the list.
        assertEquals(1, provider.threadCount());
        assertEquals(1, activity.mAdapter.getCount());
        assertEquals("5551234", text(row(activity, 0), R.id.name));
    }

    @Test
    public void rowTappedWhileTheDeleteRunsIsNotDeleted() {
        provider.addThread("5551234", "keep", 1000, 1);
        provider.addThread("5559876", "drop", 2000, 1);
        ConversationList activity = launch();
        ArrayList<Runnable> queued = new ArrayList<Runnable>();
        // Executor jobs now wait in this list, so the confirmed delete is still pending when row 1
        // is tapped.
        ExecutorManager.sInstance.mExecutor = queued::add;
        activity.mList.getOnItemLongClickListener().onItemLongClick(activity.mList, null, 0, 0);
        activity.findViewById(R.id.delete).performClick();
        confirm();
        // Tapping "keep" while the delete is pending must not add it to the deletion.
        activity.mList.performItemClick(null, 1, 1);
        // Runs the held delete, then idles so the list reloads.
        queued.forEach(Runnable::run);
        idle();

        assertEquals(1, provider.threadCount());
        assertEquals("5551234", text(row(activity, 0), R.id.name));
    }

    @Test
    public void deleteAllRemovesEveryThread() {
        provider.addThread("5551234", "one", 1000, 1);
        provider.addThread("5559876", "two", 2000, 1);
        ConversationList activity = launch();
        shadowOf(activity).clickMenuItem(R.id.delete_all);
        // Confirming "delete all" empties both the provider and the adapter.
        confirm();

        assertEquals(0, provider.threadCount());
        assertEquals(0, activity.mAdapter.getCount());
    }

    @Test
    public void pickedFontColourPaintsTheRows() {
        provider.addThread("5551234", "hello", 1000, 1);
        ConversationList activity = launch();
        shadowOf(activity).clickMenuItem(R.id.font_color);
        idle();
        // The colour picker is a DialogFragment tagged with its class name.
        DialogFragment picker = (DialogFragment) activity.getFragmentManager().findFragmentByTag(
                com.dalrevia.mms.com.android.mms.ui.dialog.HoloColorPickerDialog.class.getName());
        picker.getDialog().findViewById(R.id.color_picker_dialog_white).performClick();

        assertEquals("ffffff", Preferences.sInstance.getContactListFontColor());
        // The white pick is stored as "ffffff", and rows built afterwards paint names white.
        assertEquals(Color.WHITE, ((TextView) row(activity, 0).findViewById(R.id.name)).getCurrentTextColor());
    }

    @Test
    public void listBackgroundFollowsGalleryCropBlackAndDefault() {
        ConversationList activity = launch();
        ShadowActivity shadow = shadowOf(activity);

        shadow.clickMenuItem(R.id.gallery);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picked gallery image leads on to a crop activity started with an explicit component.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertNotNull(crop.getComponent());
        // Cancelling the crop leaves the custom background off.
        shadow.receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertFalse(Preferences.sInstance.isRegularCustomBackground());

        shadow.clickMenuItem(R.id.black);
        idle();
        assertTrue(Preferences.sInstance.isRegularCustomBackground());
        // Black sets the custom flag and writes the background file; Default clears both.
        assertTrue(activity.mBackgroundFile.exists());

        shadow.clickMenuItem(R.id.default_background);
        assertFalse(Preferences.sInstance.isRegularCustomBackground());
        assertFalse(activity.mBackgroundFile.exists());
    }

    @Test
    public void curtainDarkensTheListAndOffClearsIt() {
        ConversationList activity = launch();
        shadowOf(activity).clickMenuItem(R.id.curtain_on);
        // Curtain on paints the list translucent black with alpha 0x8f; off paints it fully
        // transparent.
        assertEquals(0x8f000000, ((ColorDrawable) activity.mList.getBackground()).getColor());
        shadowOf(activity).clickMenuItem(R.id.curtain_off);
        assertEquals(0, ((ColorDrawable) activity.mList.getBackground()).getColor());
    }

    @Test
    public void menuChecksTheStoredBackgroundAndCurtain() {
        ShadowActivity shadow = shadowOf(launch());
        shadow.clickMenuItem(R.id.black);
        shadow.clickMenuItem(R.id.curtain_on);
        // A second launch reads the stored background and curtain choices back into its options
        // menu.
        ConversationList reopened = launch();
        Menu options = MessagerTest.optionsPanel(reopened);
        assertTrue(options.findItem(R.id.custom_background).isChecked());
        assertTrue(options.findItem(R.id.curtain_on).isChecked());
        assertFalse(options.findItem(R.id.default_background).isChecked());
        assertFalse(options.findItem(R.id.curtain_off).isChecked());
    }

    @Test
    public void threadPickerReturnsTheThreadsContactsEvenWithTheListIconDisabled() {
        provider.addThread("5551234", "hello", 1000, 1);
        setEnabled(ConversationList.class.getName(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        Intent pick = new Intent(ConversationList.GET_SMS_THREAD).setPackage(app.getPackageName());
        // The picker intent still resolves with ConversationList's component disabled.
        assertNotNull(app.getPackageManager().resolveActivity(pick, 0));

        ConversationList activity = launch(pick);
        activity.mList.performItemClick(null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<ContactTransfer> contacts = (ArrayList<ContactTransfer>)
                shadowOf(activity).getResultIntent().getSerializableExtra(ConversationList.CONTACTS);
        assertEquals(1, contacts.size());
        // With no contact saved, both the number and the name of the returned entry are the
        // thread's address.
        assertEquals("5551234", contacts.get(0).telephone);
        assertEquals("5551234", contacts.get(0).name);
        // The picker returns RESULT_OK with the list in the CONTACTS extra and finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void asksToBecomeTheDefaultSmsAppWhenItIsNot() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        ConversationList activity = launch();

        Intent prompt = shadowOf(activity).getNextStartedActivity();
        // Not being the default SMS app makes the launch ask to become it for this package.
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, prompt.getAction());
        assertEquals(app.getPackageName(), prompt.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
    }

    @Test
    public void handsOffToTheLauncherWhileItIsEnabled() {
        setEnabled("com.project.vegassms.Launcher", PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        // Only create() runs, since the activity hands off before showing anything.
        ConversationList activity = Robolectric.buildActivity(ConversationList.class).create().get();

        // With the Launcher enabled, the list starts the "shady.sms.launcher" action and finishes
        // itself.
        assertEquals("shady.sms.launcher", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
