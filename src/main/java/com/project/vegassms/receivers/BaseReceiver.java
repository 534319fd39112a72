package com.project.vegassms.receivers;

import android.content.BroadcastReceiver;

import com.project.vegassms.fragments.MainSettingsFragment;

public abstract class BaseReceiver extends BroadcastReceiver {

    // Logs only when debugging is enabled in the settings.
    public static class Log {

        public static void d(String tag, String msg) {
            // Callers still build the message string when DEBUG is false; only the output is
            // skipped.
            if (MainSettingsFragment.DEBUG) android.util.Log.d(tag, msg);
        }

    }
}
