/*
 * Builds the whole preference screen in code. onCreate first adds a Settings category of
 * click-only items. It then adds one category per SWITCHES row, with a CheckBoxPreference per key
 * and extra entries after the filter and regular-contacts categories, and ends with a debug
 * category. Switch edits pass through onPreferenceChange, which can veto them; item taps go to
 * onPreferenceClick, which opens a dialog, starts a viewer activity, or starts the backup or
 * restore service. Checkboxes and text fields persist under their keys in the default
 * SharedPreferences.
 */
package com.project.vegassms.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.widget.Toast;

import com.project.vegassms.R;
import com.project.vegassms.VegasContactsThemeViewer;
import com.project.vegassms.VegasMessagerThemeViewer;
import com.project.vegassms.dialogs.HoloColorPickerDialog;
import com.project.vegassms.dialogs.NotificationIconChooser;
import com.project.vegassms.dialogs.RegularMessagingLauncher;
import com.project.vegassms.dialogs.SetCode;
import com.project.vegassms.managers.Preferences;
import com.project.vegassms.services.BackupService;
import com.project.vegassms.services.RestoreService;

/**
 * The settings screen. The switches write the same keys, with the same defaults, that
 * managers/Preferences reads; the other items open the dialogs, viewers and services they name.
 */
public class MainSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener {

    /**
     * Debug logging of the whole app. Not stored, so it is off again after a restart.
     */
    public static boolean DEBUG = false;

    /**
     * Most of these keys are for the items handled in onPreferenceClick; SHAKE_TO_CLOSE and
     * DEBUG_KEY are what onPreferenceChange checks. Items made by item() are not persisted, so for
     * them the key only identifies the tap. RINGTONE is persisted by its RingtonePreference.
     */
    public static final String DIALING_CODE = "dialing_code", LAUNCHER = "regular_messaging_launcher",
            MESSAGER_THEMES = "messager_themes", CONTACT_THEMES = "contact_themes", BACKUP = "backup",
            RESTORE = "restore", NOTIFICATION_ICON = "regular_contact_notification_icon",
            LED_COLOR = "regular_led_color", RINGTONE = "regular_ringtone_uri", SHAKE_TO_CLOSE = "shake_to_close",
            DEBUG_KEY = "debug";

    // Per category: its title, then key, title, summary (0 for none) and default of each switch.
    private static final Object[][] SWITCHES = {
            {R.string.sms_mms_filter,
                    "sms_mms_enabled", R.string.sms_mms_enabled, R.string.sms_mms_enabled_description, true,
                    "sms_split", R.string.sms_split, R.string.sms_split_description, true,
                    "service_center_time", R.string.service_center_time, R.string.service_center_time_description, false,
                    "dummy_texts", R.string.dummy_texts, R.string.dummy_texts_description, false},
            {R.string.call_filters,
                    "call_terminator", R.string.call_terminator, R.string.call_terminator_description, false,
                    "incoming_call_silence", R.string.incoming_call_silence, R.string.incoming_call_silence_description, false,
                    "root_call_terminator", R.string.root_call_terminator, R.string.root_call_terminator_description, false,
                    "root_send_to_voicemail", R.string.root_send_to_voicemail, R.string.root_send_to_voicemail_description, false,
                    "call_history_filter", R.string.call_history_filter, R.string.call_history_filter_description, true,
                    "unknown_calls", R.string.unknown_calls, R.string.unknown_calls_description, true,
                    "dialer_killer", R.string.dialer_killer, R.string.dialer_killer_description, true},
            {R.string.contacts,
                    "vegas_contact_notifications", R.string.vegas_contact_notifications, 0, true,
                    "vegas_contact_sound_alerts", R.string.vegas_contact_sound_alerts, 0, true,
                    "vegas_contact_vibration_alerts", R.string.vegas_contact_vibration_alerts, 0, true},
            {R.string.regular_contacts,
                    "regular_contact_notifications", R.string.regular_contact_notifications, 0, true,
                    "regular_contact_notifications_privacy", R.string.regular_contact_notifications_privacy,
                    R.string.regular_contact_notifications_privacy_description, true,
                    "regular_sound_alert", R.string.regular_sound_alert, 0, true,
                    "regular_vibration_alert", R.string.regular_vibration_alert, 0, true,
                    "regular_notifications_photo", R.string.regular_notifications_photo, 0, true},
            {R.string.pref_quickmessage,
                    "auto_quick_reply_popup", R.string.auto_quick_reply_popup, R.string.auto_quick_reply_popup_summary, false,
                    "auto_quick_reply_popup_screen_on", R.string.quick_reply_auto_screen_on,
                    R.string.quick_reply_auto_screen_on_summary, false,
                    "auto_quick_reply_popup_on_lockscreen", R.string.auto_quick_reply_popup_on_lockscreen,
                    R.string.auto_quick_reply_popup_on_lockscreen_summary, false,
                    "force_space_in_quick_reply_popup", R.string.force_space_in_quick_reply_popup,
                    R.string.force_space_in_quick_reply_popup_description, false},
            {R.string.miscellaneous_preferences,
                    "animations", R.string.animations, R.string.animations_description, true,
                    "hide_titles", R.string.hide_titles, R.string.hide_titles_description, false,
                    "snippet_preview", R.string.snippet_preview, R.string.snippet_preview_message, true,
                    "existing_message_importer", R.string.existing_message_importer,
                    R.string.existing_message_importer_description, false,
                    SHAKE_TO_CLOSE, R.string.shake_to_close, R.string.shake_to_close_description, false}};

    /**
     * The screen shows entries in the order this code creates them, since each category and
     * preference is appended as it is made.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getActivity();
        // The screen is created empty and attached before any category is added; category() adds
        // to it directly.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        setPreferenceScreen(screen);

        PreferenceCategory settings = category(screen, R.string.settings);
        settings.addPreference(item(DIALING_CODE, R.string.dialing_code));
        settings.addPreference(item(LAUNCHER, R.string.regular_messaging_launcher));
        settings.addPreference(item(MESSAGER_THEMES, R.string.messager_themes));
        settings.addPreference(item(CONTACT_THEMES, R.string.contact_themes));
        settings.addPreference(item(BACKUP, R.string.backup));
        settings.addPreference(item(RESTORE, R.string.restore));

        for (Object[] group : SWITCHES) {
            // The first element of each row is the category's title resource id.
            PreferenceCategory category = category(screen, (Integer) group[0]);
            // Stepping by 4 from index 1 reads one switch per group of four, so each row must hold
            // 1 + 4n elements. Example: the contacts row has 13 elements, so i takes 1, 5 and 9,
            // and three checkboxes are made.
            for (int i = 1; i < group.length; i += 4) {
                CheckBoxPreference check = new CheckBoxPreference(context);
                check.setKey((String) group[i]);
                check.setTitle((Integer) group[i + 1]);
                // A summary id of 0 means no summary, so the checkbox shows only its title.
                if ((Integer) group[i + 2] != 0) {
                    check.setSummary((Integer) group[i + 2]);
                }
                // The default is the Boolean from the row; it applies only while the key has no
                // stored value.
                check.setDefaultValue(group[i + 3]);
                // Every switch shares this fragment as change listener. onPreferenceChange acts
                // only on SHAKE_TO_CLOSE, so the other rows' changes are accepted unchanged.
                check.setOnPreferenceChangeListener(this);
                category.addPreference(check);
            }
            // group[0] is unboxed for this comparison, so the resource ids are compared as ints.
            if ((Integer) group[0] == R.string.sms_mms_filter) {
                // The dummy text fields take their defaults from Preferences, so an unset key
                // shows the value Preferences reports.
                category.addPreference(text("dummy_text_title", R.string.dummy_text_title,
                        Preferences.sInstance.getDummyTextTitle()));
                category.addPreference(text("dummy_text_body", R.string.dummy_texts_body,
                        Preferences.sInstance.getDummyTextBody()));
            } else if ((Integer) group[0] == R.string.regular_contacts) {
                category.addPreference(item(NOTIFICATION_ICON, R.string.regular_notifications_icon));
                category.addPreference(item(LED_COLOR, R.string.regular_notification_led_color));
                // The picker is limited to notification sounds; the chosen URI is stored under
                // RINGTONE.
                RingtonePreference ringtone = new RingtonePreference(context);
                ringtone.setKey(RINGTONE);
                ringtone.setTitle(R.string.regular_notification_sound);
                ringtone.setRingtoneType(RingtoneManager.TYPE_NOTIFICATION);
                category.addPreference(ringtone);
            }
        }

        // The debug category comes last, after all SWITCHES rows.
        PreferenceCategory debug = category(screen, R.string.debug);
        CheckBoxPreference debugSwitch = new CheckBoxPreference(context);
        debugSwitch.setKey(DEBUG_KEY);
        // This switch is not persistent, so its state comes only from the static DEBUG field set
        // below and from onPreferenceChange.
        debugSwitch.setPersistent(false);
        debugSwitch.setTitle(R.string.enable_debug_logging);
        debugSwitch.setSummary(R.string.enabled_till_reboot);
        debugSwitch.setOnPreferenceChangeListener(this);
        debug.addPreference(debugSwitch);
        // setChecked does not call onPreferenceChange, so this only shows the current DEBUG value
        // without rewriting it.
        debugSwitch.setChecked(DEBUG);
    }

    /**
     * Adds a titled category to the screen and returns it so the caller can fill it.
     */
    private PreferenceCategory category(PreferenceScreen screen, int title) {
        PreferenceCategory category = new PreferenceCategory(getActivity());
        category.setTitle(title);
        screen.addPreference(category);
        return category;
    }

    /**
     * Click-only entry: it is not persisted, and taps go to onPreferenceClick, which dispatches on
     * the key.
     */
    private Preference item(String key, int title) {
        Preference preference = new Preference(getActivity());
        preference.setKey(key);
        preference.setTitle(title);
        preference.setPersistent(false);
        preference.setOnPreferenceClickListener(this);
        return preference;
    }

    /**
     * An EditTextPreference persisted under the key. value is only its default, so an already
     * stored text wins over it.
     */
    private Preference text(String key, int title, String value) {
        EditTextPreference preference = new EditTextPreference(getActivity());
        preference.setKey(key);
        preference.setTitle(title);
        preference.setDefaultValue(value);
        return preference;
    }

    /**
     * Returning false rejects the change, so the checkbox keeps its old state and nothing is
     * stored.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (DEBUG_KEY.equals(preference.getKey())) {
            // Applies at once to the static flag; nothing is written to storage.
            DEBUG = (Boolean) newValue;
        } else if (SHAKE_TO_CLOSE.equals(preference.getKey()) && (Boolean) newValue) {
            // Shaking needs an accelerometer; without one the switch stays off.
            SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
            // Only switching on is checked; switching off always passes.
            if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
                Toast.makeText(getActivity(), R.string.shake_to_close_unavailable, Toast.LENGTH_SHORT).show();
                // Besides rejecting the change, Preferences is told to turn the setting off.
                Preferences.sInstance.disableShakeToClose();
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only item() entries have this fragment as click listener, so the key is one of the item
        // keys.
        String key = preference.getKey();
        if (DIALING_CODE.equals(key)) {
            SetCode.newInstance().show(getFragmentManager(), SetCode.class.getName());
        } else if (LAUNCHER.equals(key)) {
            RegularMessagingLauncher.getInstance().show(getFragmentManager(), RegularMessagingLauncher.class.getName());
        } else if (NOTIFICATION_ICON.equals(key)) {
            NotificationIconChooser.newInstance(NotificationIconChooser.REGULAR_TYPE).show(getFragmentManager(),
                    NotificationIconChooser.class.getName());
        } else if (LED_COLOR.equals(key)) {
            // The picker opens on the LED colour currently held by Preferences.
            HoloColorPickerDialog.newInstance(Preferences.sInstance.getRegularLEDColor(), true,
                    HoloColorPickerDialog.Type.LED_COLOR).show(getFragmentManager(), HoloColorPickerDialog.class.getName());
        } else if (MESSAGER_THEMES.equals(key)) {
            // Themes are chosen in separate activities; this screen only starts them.
            startActivity(new Intent(getActivity(), VegasMessagerThemeViewer.class));
        } else if (CONTACT_THEMES.equals(key)) {
            startActivity(new Intent(getActivity(), VegasContactsThemeViewer.class));
        } else if (BACKUP.equals(key)) {
            // Either way the archive is written to external storage; the second choice also pushes it to Drive.
            new AlertDialog.Builder(getActivity()).setTitle(R.string.backup)
                    .setItems(new CharSequence[]{getString(R.string.internal_memory), getString(R.string.google_drive)},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which is the index of the tapped choice: 0 for internal
                                    // memory, 1 for Drive.
                                    Intent intent = new Intent(getActivity(), BackupService.class);
                                    intent.putExtra(BackupService.PATH, backupPath());
                                    intent.putExtra(BackupService.PUSH_TO_DRIVE, which == 1);
                                    getActivity().startService(intent);
                                    // The toast appears as soon as the service is asked to start,
                                    // not when the backup ends.
                                    Toast.makeText(getActivity(), R.string.backing_everything, Toast.LENGTH_SHORT).show();
                                }
                            }).show();
        } else if (RESTORE.equals(key)) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.restore)
                    .setItems(new CharSequence[]{getString(R.string.from_vegas_backup), getString(R.string.shady_sms_import),
                            getString(R.string.google_drive)},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choice indexes: 0 is the app's own backup, 1 is
                                    // shady_sms_import, 2 is Drive. Example: tapping Drive gives
                                    // which = 2, so PUSH_TO_DRIVE is true and TYPE is
                                    // RESTORE_VEGAS. Tapping choice 1 gives RESTORE_SHADY with
                                    // PUSH_TO_DRIVE false.
                                    Intent intent = new Intent(getActivity(), RestoreService.class);
                                    intent.putExtra(RestoreService.PATH, backupPath());
                                    intent.putExtra(RestoreService.PUSH_TO_DRIVE, which == 2);
                                    intent.putExtra(RestoreService.TYPE,
                                            which == 1 ? RestoreService.RESTORE_SHADY : RestoreService.RESTORE_VEGAS);
                                    getActivity().startService(intent);
                                    Toast.makeText(getActivity(), R.string.restoring_everything, Toast.LENGTH_SHORT).show();
                                }
                            }).show();
        }
        // Returning true marks every click as handled, even for a key that no branch matches.
        return true;
    }

    /**
     * Returns the root of external storage as an absolute path; backup and restore both receive
     * this same path.
     */
    static String backupPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
