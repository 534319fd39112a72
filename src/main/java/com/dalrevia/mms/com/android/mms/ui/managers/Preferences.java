/*
 * Each getter reads one key with a default, and each setter writes one key with commit(), which
 * writes synchronously so the value is stored once the call returns. The boolean setters share
 * putBoolean, while the string and int setters build their own editor.
 */
package com.dalrevia.mms.com.android.mms.ui.managers;

import android.content.SharedPreferences;

/**
 * Settings of the regular messaging screens. They live in the app's default SharedPreferences,
 * the same store com.project.vegassms.managers.Preferences opens in its init, so that must have
 * run first.
 */
public class Preferences
{
    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    public static Preferences sInstance = new Preferences();

    private Preferences()
    {
    }

    /**
     * The store is fetched from the other class's singleton on every call rather than kept here.
     */
    private SharedPreferences preferences()
    {
        return com.project.vegassms.managers.Preferences.sInstance.mPreferences;
    }

    private void putBoolean(String key, boolean value)
    {
        SharedPreferences.Editor preferencesEditor = preferences().edit();
        preferencesEditor.putBoolean(key, value);
        preferencesEditor.commit();
    }

    /**
     * The size in sp as text (a list preference's value), "16" when unset.
     */
    public String contactListFontSize()
    {
        // The value stays a string, e.g. "16", and is not parsed here.
        return preferences().getString("regular_contact_list_font_size", "16");
    }

    /**
     * Bare hex digits without '#', "000000" when unset.
     */
    public String getContactListFontColor()
    {
        return preferences().getString("regular_contact_list_font_color", "000000");
    }

    public boolean hidePhotosInContactList()
    {
        return preferences().getBoolean("hide_photos_in_contact_list", false);
    }

    public boolean isConversationListTitleEnabled()
    {
        // Defaults to true, unlike most of the booleans here, so a fresh install shows the title.
        return preferences().getBoolean("conversation_list_title", true);
    }

    public boolean isConversationsBackgroundCurtainEnabled()
    {
        return preferences().getBoolean("conversations_background_curtain", false);
    }

    public boolean isMessagerCustomBackground()
    {
        return preferences().getBoolean("messager_custom_background", false);
    }

    public boolean isRegularCustomBackground()
    {
        return preferences().getBoolean("regular_custom_background", false);
    }

    /**
     * Which launcher entry RegularMessagingLauncher enabled, 0 (the first) when unset.
     */
    public int launcherSelection()
    {
        return preferences().getInt("launcher_selection", 0);
    }

    public boolean regularMessagingAnimations()
    {
        // Also true by default.
        return preferences().getBoolean("regular_messaging_animations", true);
    }

    public void setContactListFontColor(String color)
    {
        // Uses its own editor since putBoolean only takes booleans, and the color is stored as
        // given with no check of its format.
        SharedPreferences.Editor preferencesEditor = preferences().edit();
        preferencesEditor.putString("regular_contact_list_font_color", color);
        preferencesEditor.commit();
    }

    public void setConversationsBackgroundCurtainEnabled(boolean enabled)
    {
        putBoolean("conversations_background_curtain", enabled);
    }

    public void setLauncher(int launcher)
    {
        // Any int is accepted, and nothing here checks it against the number of launcher entries.
        SharedPreferences.Editor preferencesEditor = preferences().edit();
        preferencesEditor.putInt("launcher_selection", launcher);
        preferencesEditor.commit();
    }

    public void setMessagerCustomBackground(boolean custom)
    {
        putBoolean("messager_custom_background", custom);
    }

    public void setRegularCustomBackground(boolean custom)
    {
        putBoolean("regular_custom_background", custom);
    }
}
