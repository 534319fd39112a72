/*
 * Exercises the two theme viewer screens against a fake theme package installed through the
 * package manager shadow. The package's application meta-data names one contacts theme and one
 * messager theme, with their colours. setUp swaps the shared executor for an inline one so theme
 * scans finish before the assertions, and tearDown restores it. pickTheme follows a viewer from
 * its first launch to the saved choice, and leaveWhileScanning holds the scan back until the
 * screen has been stopped.
 */
package com.project.vegassms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.managers.Preferences;

import java.util.ArrayList;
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

/** A theme package installed beside the app carries the meta-data the viewers look for. */
@RunWith(RobolectricTestRunner.class)
public class ThemeViewerTest {

    Executor poolExecutor;

    @Before
    public void setUp() {
        poolExecutor = ExecutorManager.sInstance.mExecutor;
        // Running submitted work on the calling thread makes each scan complete inside setup() or
        // idle(), so the lists are filled by the time they are read.
        ExecutorManager.sInstance.mExecutor = Runnable::run;
        Bundle metaData = new Bundle();
        metaData.putString("vegas_contacts_theme", "Night contacts");
        // The padded value checks trimming: the saved font colour must be #ffffff without the
        // spaces.
        metaData.putString("vegas_contacts_font_color", " #ffffff ");
        // Stored as an int, not a string; the saved highlight is its decimal text,
        // String.valueOf(0xff0000) = "16711680".
        metaData.putInt("vegas_contacts_new_message_color", 0xff0000);
        metaData.putString("vegas_messager_theme", "Night messager");
        metaData.putString("vegas_messager_incoming_font_color", "#00ff00");
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.nighttheme";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = metaData;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @After
    public void tearDown() {
        ExecutorManager.sInstance.mExecutor = poolExecutor;
    }

    /** Opens the viewer as the settings do, follows its relaunch and picks the one theme listed. */
    static Activity pickTheme(Class<? extends Activity> viewer) {
        Activity first = Robolectric.buildActivity(viewer).setup().get();
        // The first launch only finishes, and the intent it starts is reused for the second build,
        // so the relaunch carries whatever extras the viewer added.
        assertTrue(first.isFinishing());
        Intent relaunch = shadowOf(first).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(viewer, relaunch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by the fragment tag the viewer uses, its class name plus
        // $ThemeDialog.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(viewer.getName() + "$ThemeDialog");
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        assertEquals(1, list.getCount());
        assertEquals("Night " + (viewer == VegasContactsThemeViewer.class ? "contacts" : "messager"),
                list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        // Idling after the click lets the choice be saved before the callers check the result and
        // the preferences.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return activity;
    }

    /** Leaves the relaunched viewer while its scan runs; the theme list shows when the user comes back. */
    static void leaveWhileScanning(Class<? extends Activity> viewer) {
        List<Runnable> scans = new ArrayList<>();
        // Scans are queued instead of run, so the screen can be paused, have its state saved and
        // be stopped before any result arrives.
        ExecutorManager.sInstance.mExecutor = scans::add;
        // The relaunch is built by hand with the internal-call extra, which skips the first launch
        // that pickTheme follows; the contacts viewer's key is used for both viewers.
        Intent relaunch = new Intent(RuntimeEnvironment.getApplication(), viewer)
                .putExtra(VegasContactsThemeViewer.IS_INTERNAL_CALL, true);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(viewer, relaunch).setup();
        controller.pause().saveInstanceState(new Bundle()).stop();
        // Runs the first queued scan while the screen is stopped with its state saved; the dialog
        // must still be showing once the screen is restarted and resumed.
        scans.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().resume();
        DialogFragment dialog = (DialogFragment) controller.get().getFragmentManager()
                .findFragmentByTag(viewer.getName() + "$ThemeDialog");
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void contactsThemeListShowsAfterLeavingDuringScan() {
        leaveWhileScanning(VegasContactsThemeViewer.class);
    }

    @Test
    public void messagerThemeListShowsAfterLeavingDuringScan() {
        leaveWhileScanning(VegasMessagerThemeViewer.class);
    }

    @Test
    public void contactsThemeIsSavedWithItsColors() {
        Activity viewer = pickTheme(VegasContactsThemeViewer.class);
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals("com.example.nighttheme", Preferences.sInstance.getContactsThemePackage());
        assertEquals("#ffffff", Preferences.sInstance.getContactListFontColor());
        assertEquals(String.valueOf(0xff0000), Preferences.sInstance.newMessageHighlightColor());
    }

    @Test
    public void messagerThemeAppliesToEveryContact() {
        DatabaseManager db = DatabaseManager.sInstance;
        Contact ann = db.newEmptyContact();
        ann.setDisplay_name("Ann");
        ann.setIncoming_background("bg.png");
        ann.setOutgoing_text_color("#123456");
        // Ann has a custom incoming background and outgoing text colour before the messager theme
        // is picked.
        db.addContact(ann);

        pickTheme(VegasMessagerThemeViewer.class);
        assertEquals("com.example.nighttheme", Preferences.sInstance.getThemePackage());
        Contact themed = db.getContacts().get(0);
        // The theme clears the background and sets the incoming colour from the meta-data; the
        // outgoing colour stays because the theme package defines no key for it.
        assertEquals("", themed.getIncoming_background());
        assertEquals("#00ff00", themed.getIncoming_text_color());
        assertEquals("#123456", themed.getOutgoing_text_color());
    }
}
