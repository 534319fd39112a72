/*
 * Robolectric tests for the main settings screen. Each test starts MainActivity and opens the
 * settings fragment through its menu. It then clicks preferences by key and checks the dialog,
 * activity, service or stored value that each click produces. setUp keeps the fragment in
 * mSettings and empties the started-service queue, so later getNextStartedService calls see only
 * services the test caused. Helpers click a preference row, find a dialog fragment by its
 * class-name tag, search a view tree for a widget type and click a grid cell in a dialog. Each
 * click helper then idles the main looper, so posted work has run before the asserts.
 */
package com.project.vegassms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.project.vegassms.dialogs.CodeErrorDialog;
import com.project.vegassms.dialogs.HoloColorPickerDialog;
import com.project.vegassms.dialogs.NotificationIconChooser;
import com.project.vegassms.dialogs.RegularMessagingLauncher;
import com.project.vegassms.dialogs.SetCode;
import com.project.vegassms.fragments.MainSettingsFragment;
import com.project.vegassms.managers.Preferences;
import com.project.vegassms.services.BackupService;
import com.project.vegassms.services.RestoreService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest {

    private MainActivity mMain;
    private MainSettingsFragment mSettings;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its menu and fragment
        // manager can be used at once.
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(mMain).clickMenuItem(R.id.menu_settings);
        // The settings fragment arrives by a fragment transaction; executing pending transactions
        // here makes it findable in main_container without idling.
        mMain.getFragmentManager().executePendingTransactions();
        mSettings = (MainSettingsFragment) mMain.getFragmentManager().findFragmentById(R.id.main_container);
        // Pops each service the activity started at launch; the empty body is intended, leaving
        // the queue empty so a test's getNextStartedService returns only what that test triggered.
        while (shadowOf(mMain).getNextStartedService() != null) {
            // the services the application starts
        }
    }

    /**
     * Compares adapter items by identity with the Preference object for the key and clicks each
     * matching row; a key with no row clicks nothing. Idling the main looper afterwards runs what
     * the click posted, such as showing a dialog.
     */
    private void click(String key) {
        ListView list = (ListView) mSettings.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == mSettings.findPreference(key)) {
                list.performItemClick(null, i, adapter.getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the dialog fragment added under its class name as tag, or null when none is;
     * Class.cast passes null through, so absence shows up as null rather than an exception.
     */
    private <T extends DialogFragment> T shown(Class<T> type) {
        return type.cast(mMain.getFragmentManager().findFragmentByTag(type.getName()));
    }

    /**
     * Depth-first: returns the view itself if it is of the type, else the first match among the
     * children in index order, else null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Uses the position as both index and id; if the dialog window holds no GridView, find returns
     * null and the click throws NullPointerException.
     */
    private static void clickGrid(DialogFragment dialog, int position) {
        AdapterView<?> grid = find(dialog.getDialog().getWindow().getDecorView(), GridView.class);
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsOpenEachPart() {
        // The four dialog preferences are clicked one after another without dismissing, and each
        // must leave its own fragment's dialog showing.
        click(MainSettingsFragment.DIALING_CODE);
        assertTrue(shown(SetCode.class).getDialog().isShowing());
        click(MainSettingsFragment.NOTIFICATION_ICON);
        assertTrue(shown(NotificationIconChooser.class).getDialog().isShowing());
        click(MainSettingsFragment.LAUNCHER);
        assertTrue(shown(RegularMessagingLauncher.class).getDialog().isShowing());
        click(MainSettingsFragment.LED_COLOR);
        assertTrue(shown(HoloColorPickerDialog.class).getDialog().isShowing());

        // The two theme preferences start activities instead, checked through the class name of
        // the next started intent's component.
        click(MainSettingsFragment.MESSAGER_THEMES);
        assertEquals(VegasMessagerThemeViewer.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        click(MainSettingsFragment.CONTACT_THEMES);
        assertEquals(VegasContactsThemeViewer.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());

        click(MainSettingsFragment.BACKUP);
        // Item 1 of the backup choice must start BackupService with the external storage root as
        // PATH and PUSH_TO_DRIVE set; the false default makes a missing extra fail the check.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent backup = shadowOf(mMain).getNextStartedService();
        assertEquals(BackupService.class.getName(), backup.getComponent().getClassName());
        assertEquals(android.os.Environment.getExternalStorageDirectory().getAbsolutePath(), backup.getStringExtra(BackupService.PATH));
        assertTrue(backup.getBooleanExtra(BackupService.PUSH_TO_DRIVE, false));

        click(MainSettingsFragment.RESTORE);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // from the Drive copy
        Intent restore = shadowOf(mMain).getNextStartedService();
        // The restore intent must name RestoreService, carry RESTORE_VEGAS as TYPE and set
        // PUSH_TO_DRIVE.
        assertEquals(RestoreService.class.getName(), restore.getComponent().getClassName());
        assertEquals(RestoreService.RESTORE_VEGAS, restore.getIntExtra(RestoreService.TYPE, -1));
        assertTrue(restore.getBooleanExtra(RestoreService.PUSH_TO_DRIVE, false));
    }

    /**
     * Opens the set-code dialog, types the code and presses OK, then returns the title of any
     * CodeErrorDialog shown, or null if none appeared. The error dialog is dismissed and its
     * removal executed, so the next call's lookup cannot find the old one.
     */
    private String enterCode(String code) {
        click(MainSettingsFragment.DIALING_CODE);
        AlertDialog dialog = (AlertDialog) shown(SetCode.class).getDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CodeErrorDialog error = shown(CodeErrorDialog.class);
        if (error == null) {
            return null;
        }
        String title = shadowOf((AlertDialog) error.getDialog()).getTitle().toString();
        error.dismiss();
        mMain.getFragmentManager().executePendingTransactions();
        return title;
    }

    @Test
    public void setCodeRefusesBadCodesAndSavesGoodOne() {
        // Three bad codes are each refused with a distinct error title and leave the stored code
        // at "123". A four-digit code then raises no error, is stored, and is announced in a toast
        // as the saved-code text plus ": 4567".
        assertEquals(mMain.getString(R.string.The_Code_Must_Only_Be_Numbers), enterCode("12a"));
        assertEquals(mMain.getString(R.string.Your_Code_Cannot_Begin_With_A_Zero), enterCode("0123"));
        assertEquals(mMain.getString(R.string.Your_Code_Has_To_Be_Three_Digits), enterCode("12"));
        assertEquals("123", Preferences.sInstance.getCode());
        assertNull(enterCode("4567"));
        assertEquals("4567", Preferences.sInstance.getCode());
        assertEquals(mMain.getString(R.string.New_Code_Saved) + ": 4567", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingNotificationIconStoresItsPosition() {
        // Picking grid cell 5 stores 5 as the regular contact icon index and closes the chooser,
        // so the fragment is no longer added.
        click(MainSettingsFragment.NOTIFICATION_ICON);
        NotificationIconChooser chooser = shown(NotificationIconChooser.class);
        clickGrid(chooser, 5);
        assertEquals(5, Preferences.sInstance.getRegularContactNotificationIcon());
        assertFalse(chooser.isAdded());
    }

    @Test
    public void choosingRegularMessagingLauncherSwitchesComponents() throws Exception {
        // Cell 1 is stored in the messaging module's own Preferences class, a different class from
        // the app's Preferences used elsewhere here.
        click(MainSettingsFragment.LAUNCHER);
        clickGrid(shown(RegularMessagingLauncher.class), 1);
        assertEquals(1, com.dalrevia.mms.com.android.mms.ui.managers.Preferences.sInstance.launcherSelection());
        String ui = "com.dalrevia.mms.com.android.mms.ui.";
        PackageManager pm = mMain.getPackageManager();
        ComponentName alternate = new ComponentName(mMain, ui + "ConversationListAlternate");
        ComponentName list = new ComponentName(mMain, ui + "ConversationList");
        ComponentName touchwiz = new ComponentName(mMain, ui + "ConversationListAlternateTouchwiz");
        // each component is switched on a thread of its own
        for (int i = 0; i < 250 && (pm.getComponentEnabledSetting(alternate) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                || pm.getComponentEnabledSetting(list) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || pm.getComponentEnabledSetting(touchwiz) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED); i++) {
            // Polls up to 250 times at 20 ms, about 5 s, until the alternate list is enabled and
            // the other two are disabled; the asserts below then show which component never
            // switched.
            Thread.sleep(20);
        }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(alternate));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(list));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(touchwiz));
    }

    @Test
    public void debugSwitchTogglesLoggingWithoutStoringIt() {
        // Each click flips the static DEBUG flag; the last assert checks that its key is never
        // written to the Preferences store.
        click(MainSettingsFragment.DEBUG_KEY);
        assertTrue(MainSettingsFragment.DEBUG);
        click(MainSettingsFragment.DEBUG_KEY);
        assertFalse(MainSettingsFragment.DEBUG);
        assertFalse(Preferences.sInstance.mPreferences.contains(MainSettingsFragment.DEBUG_KEY));
    }

    @Test
    public void shakeToCloseStaysOffWithoutAccelerometer() {
        // With no accelerometer present, turning shake-to-close on must leave it off and show the
        // unavailable toast.
        click(MainSettingsFragment.SHAKE_TO_CLOSE);
        assertFalse(Preferences.sInstance.isShakeToCloseEnabled());
        assertEquals(mMain.getString(R.string.shake_to_close_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
