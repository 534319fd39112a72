/*
 * Wraps the app's default SharedPreferences behind typed getters and setters, each tied to its own
 * key and default. init must run first, with the Application, because every other method reads
 * mPreferences and the dummy-text getters also read string resources through the stored
 * Application. Getters return their default when a key was never written. Setters write their key
 * and commit it synchronously before returning.
 */
package com.project.vegassms.managers;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.project.vegassms.R;

public class Preferences
{
    /**
     * This shared instance cannot be used until init has been called.
     */
    public static Preferences sInstance = new Preferences();

    public SharedPreferences mPreferences;

    /**
     * This is the Application context, kept for resource lookups. It does not tie the singleton to
     * any Activity's lifetime.
     */
    private Application mContext;

    private Preferences()
    {

    }

    public boolean animations()
    {
        return mPreferences.getBoolean("animations", true);
    }

    public boolean autoQuickReplyPopup()
    {
        return mPreferences.getBoolean("auto_quick_reply_popup", false);
    }

    /**
     * Writes false under the key that isShakeToCloseEnabled reads. That getter also defaults to
     * false, so before any write both agree.
     */
    public void disableShakeToClose()
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        preferencesEditor.putBoolean("shake_to_close", false);
        // commit writes to storage on the calling thread and returns only when it is done. Every
        // setter below follows the same edit, put, commit pattern.
        preferencesEditor.commit();
    }

    public boolean existingMessageImporter()
    {
        return mPreferences.getBoolean("existing_message_importer", false);
    }

    public boolean forceQuickReplySpace()
    {
        return mPreferences.getBoolean("force_space_in_quick_reply_popup", false);
    }

    public String getCode()
    {
        // Falls back to "123" until setCode stores a value under the same key.
        return mPreferences.getString("dialing_code", "123");
    }

    public String getContactListFontColor()
    {
        // Colors here are hex digit strings without a leading '#', so "ffffff" is the default.
        // Callers must parse the string themselves.
        return mPreferences.getString("contact_list_font_color", "ffffff");
    }

    public int getContactListFontSize()
    {
        return mPreferences.getInt("contact_list_font_size", 0);
    }

    public String getContactsThemePackage()
    {
        // The key must stay exactly as written, since setContactsThemePackage writes it and stored
        // values are read back under it. The default is the app's own package.
        return mPreferences.getString("contacts_theme_pacakge", "com.project.vegassms");
    }

    public String getDummyTextBody()
    {
        // The default is fetched from resources on every call, even when a value is stored, so
        // mContext must already be set by init.
        return mPreferences.getString("dummy_text_body", mContext.getString(R.string.dummy_text_body_default));
    }

    public String getDummyTextTitle()
    {
        return mPreferences.getString("dummy_text_title", mContext.getString(R.string.dummy_text_title_default));
    }

    public int getEncryptedPoints()
    {
        // Read and written only through this getter and setEncryptedPoints under a fixed key. The
        // default is 0.
        return mPreferences.getInt("sljkhdsfg", 0);
    }

    public boolean getFirstRun()
    {
        // Until setFirstRun(false) is written, every call reports a first run.
        return mPreferences.getBoolean("first_run", true);
    }

    public int getPendingSpend()
    {
        // The key is "pending_spent", the same one setPendingSpent writes, despite the method's
        // name.
        return mPreferences.getInt("pending_spent", 0);
    }

    public int getPoints()
    {
        // A fresh install reads 3000 until setPoints stores a value.
        return mPreferences.getInt("points", 3000);
    }

    public int getPreviousCallState()
    {
        // Defaults to the idle state, so the first read after install reports no call in progress.
        return mPreferences.getInt("previous_call_state", TelephonyManager.CALL_STATE_IDLE);
    }

    public int getRegularContactNotificationIcon()
    {
        // Stores a position, as setRegularContactNotificationIcon shows. Position 9 is used when
        // nothing was saved.
        return mPreferences.getInt("regular_contact_notification_icon", 9);
    }

    public boolean getRegularContactNotificationPhotoEnabled()
    {
        return mPreferences.getBoolean("regular_notifications_photo", true);
    }

    public String getRegularLEDColor()
    {
        // The default is the hex of Color.BLUE with alpha, "ff0000ff". An empty stored value is
        // treated the same way, so setRegularLEDColor("") also reads back as "ff0000ff".
        String color = mPreferences.getString("regular_led_color", Integer.toHexString(Color.BLUE));
        return color.isEmpty() ? Integer.toHexString(Color.BLUE) : color;
    }

    public String getRegularRingtoneUri(Context context)
    {
        // The system default ringtone is looked up on every call, even when a value is stored. A
        // device with no default sound gives "", the value stored for a silent choice.
        Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        return mPreferences.getString("regular_ringtone_uri", defaultUri == null ? "" : defaultUri.toString());
    }

    public String getThemePackage()
    {
        return mPreferences.getString("theme_pacakge", "com.project.vegassms");
    }

    public boolean hasActionBeenCompleted()
    {
        // This is a one-way flag: setActionCompleted only ever writes true, and nothing here
        // writes it back to false.
        return mPreferences.getBoolean("tapjoy_action", false);
    }

    public boolean hideTitles()
    {
        return mPreferences.getBoolean("hide_titles", false);
    }

    public void init(Application application)
    {
        // Binds to the application's default preferences file, which the preference screens share.
        // Calling it again rebinds to the given application.
        mContext = application;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public boolean isCallHistoryFilterEnabled()
    {
        return mPreferences.getBoolean("call_history_filter", true);
    }

    public boolean isCallSilenceEnabled()
    {
        return mPreferences.getBoolean("incoming_call_silence", false);
    }

    public boolean isCallTerminatorEnabled()
    {
        return mPreferences.getBoolean("call_terminator", false);
    }

    public boolean isCountDisplayOn()
    {
        return mPreferences.getBoolean("count_display_on", false);
    }

    public boolean isCustomBackground()
    {
        return mPreferences.getBoolean("is_custom_background", false);
    }

    public boolean isDialerKillerEnabled()
    {
        // Unlike most switches here, this one defaults to true.
        return mPreferences.getBoolean("dialer_killer", true);
    }

    public boolean isDummyTextsEnabled()
    {
        return mPreferences.getBoolean("dummy_texts", false);
    }

    public boolean isRegularNotificationsEnabled()
    {
        return mPreferences.getBoolean("regular_contact_notifications", true);
    }

    public boolean isRegularNotificationsPrivacyEnabled()
    {
        return mPreferences.getBoolean("regular_contact_notifications_privacy", true);
    }

    public boolean isRegularNotificationsSoundAlertEnabled()
    {
        return mPreferences.getBoolean("regular_sound_alert", true);
    }

    public boolean isRegularNotificationsVibrationAlertEnabled()
    {
        return mPreferences.getBoolean("regular_vibration_alert", true);
    }

    public boolean isRootCallTerminatorEnabled()
    {
        return mPreferences.getBoolean("root_call_terminator", false);
    }

    public boolean isRootSendToVoicemailEnabled()
    {
        return mPreferences.getBoolean("root_send_to_voicemail", false);
    }

    public boolean isSMSSplitEnabled()
    {
        // Defaults to true, so splitting stays on until the user changes it.
        return mPreferences.getBoolean("sms_split", true);
    }

    public boolean isServiceCenterTimeEnabled()
    {
        return mPreferences.getBoolean("service_center_time", false);
    }

    public boolean isShakeToCloseEnabled()
    {
        // Reads the key that disableShakeToClose clears. The default is false.
        return mPreferences.getBoolean("shake_to_close", false);
    }

    public boolean isSmsMmsFiltersEnabled()
    {
        return mPreferences.getBoolean("sms_mms_enabled", true);
    }

    public boolean isSnippetPreviewEnabled()
    {
        return mPreferences.getBoolean("snippet_preview", true);
    }

    public boolean isSortAlphabetic()
    {
        // Alphabetic sorting is assumed until setAlphabeticSort stores false.
        return mPreferences.getBoolean("alphabetic_sort", true);
    }

    public boolean isSubscription()
    {
        return mPreferences.getBoolean("subscription", false);
    }

    public boolean isUnknownCallsBlocked()
    {
        // Defaults to true, so unknown calls count as blocked on a fresh install.
        return mPreferences.getBoolean("unknown_calls", true);
    }

    public boolean isVegasNotificationsEnabled()
    {
        return mPreferences.getBoolean("vegas_contact_notifications", true);
    }

    public String newMessageHighlightColor()
    {
        // This is a six-digit hex string without '#', and "33ff33" is returned when unset.
        return mPreferences.getString("new_message_highlight_color", "33ff33");
    }

    public boolean quickReplyLockScreen()
    {
        return mPreferences.getBoolean("auto_quick_reply_popup_on_lockscreen", false);
    }

    public boolean quickReplyScreenOn()
    {
        return mPreferences.getBoolean("auto_quick_reply_popup_screen_on", false);
    }

    public void setActionCompleted()
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        // Marks the action done for good; hasActionBeenCompleted reads this key.
        preferencesEditor.putBoolean("tapjoy_action", true);
        preferencesEditor.commit();
    }

    public void setAlphabeticSort(boolean alphabeticSort)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        preferencesEditor.putBoolean("alphabetic_sort", alphabeticSort);
        preferencesEditor.commit();
    }

    public void setCode(String code)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        // Stores the code as given, with no validation. An empty string is kept and returned
        // instead of the "123" default.
        preferencesEditor.putString("dialing_code", code);
        preferencesEditor.commit();
    }

    public void setContactListFontColor(String color)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        preferencesEditor.putString("contact_list_font_color", color);
        preferencesEditor.commit();
    }

    public void setContactListFontSize(int fontSize)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        // The value is stored unchanged, and 0 is also what getContactListFontSize returns when
        // nothing is saved.
        preferencesEditor.putInt("contact_list_font_size", fontSize);
        preferencesEditor.commit();
    }

    public void setContactsThemePackage(String themePackage)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        // Uses the same key string as getContactsThemePackage. It is kept apart from the key for
        // the main theme package.
        preferencesEditor.putString("contacts_theme_pacakge", themePackage);
        preferencesEditor.commit();
    }

    public void setCountDisplay(boolean on)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        preferencesEditor.putBoolean("count_display_on", on);
        preferencesEditor.commit();
    }

    public void setEncryptedPoints(int encryptedPoints)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        // Stores the integer as given under the same fixed key that getEncryptedPoints reads.
        preferencesEditor.putInt("sljkhdsfg", encryptedPoints);
        preferencesEditor.commit();
    }

    public void setFirstRun(boolean firstRun)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        preferencesEditor.putBoolean("first_run", firstRun);
        preferencesEditor.commit();
    }

    public void setIsCustomBackground(boolean isCustomBackground)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        preferencesEditor.putBoolean("is_custom_background", isCustomBackground);
        preferencesEditor.commit();
    }

    public void setNewMessageHighlightColor(String color)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        preferencesEditor.putString("new_message_highlight_color", color);
        preferencesEditor.commit();
    }

    public void setPendingSpent(int pendingSpent)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        // Writes the key that getPendingSpend reads.
        preferencesEditor.putInt("pending_spent", pendingSpent);
        preferencesEditor.commit();
    }

    public void setPoints(int points)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        // Overwrites the balance outright. Nothing here adds or checks the value.
        preferencesEditor.putInt("points", points);
        preferencesEditor.commit();
    }

    public void setPreviousCallState(int previousCallState)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        preferencesEditor.putInt("previous_call_state", previousCallState);
        preferencesEditor.commit();
    }

    public void setRegularContactNotificationIcon(int position)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        // The same key is read by getRegularContactNotificationIcon, with 9 when unset.
        preferencesEditor.putInt("regular_contact_notification_icon", position);
        preferencesEditor.commit();
    }

    public void setRegularLEDColor(String regularLEDColor)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        // Whatever is stored is returned as is, except an empty string, which getRegularLEDColor
        // turns into blue.
        preferencesEditor.putString("regular_led_color", regularLEDColor);
        preferencesEditor.commit();
    }

    public void setRegularRingtoneUri(String regularRingtoneUri)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        // Once any value is stored, including "", getRegularRingtoneUri returns it and ignores the
        // system default.
        preferencesEditor.putString("regular_ringtone_uri", regularRingtoneUri);
        preferencesEditor.commit();
    }

    public void setRootCallTerminatorEnabled(boolean enabled)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        preferencesEditor.putBoolean("root_call_terminator", enabled);
        preferencesEditor.commit();
    }

    public void setRootSendToVoicemailEnabled(boolean enabled)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        preferencesEditor.putBoolean("root_send_to_voicemail", enabled);
        preferencesEditor.commit();
    }

    public void setSubscription(boolean subscription)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        // Stores the flag that isSubscription reads, which defaults to false.
        preferencesEditor.putBoolean("subscription", subscription);
        preferencesEditor.commit();
    }

    public void setThemePackage(String themePackage)
    {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        // Shares its key with getThemePackage. The contacts theme is stored separately.
        preferencesEditor.putString("theme_pacakge", themePackage);
        preferencesEditor.commit();
    }

    public boolean vegasContactSoundAlerts()
    {
        // Defaults to true, like the vibration setting below.
        return mPreferences.getBoolean("vegas_contact_sound_alerts", true);
    }

    public boolean vegasContactVibrationAlerts()
    {
        // Defaults to true when unset.
        return mPreferences.getBoolean("vegas_contact_vibration_alerts", true);
    }
}
