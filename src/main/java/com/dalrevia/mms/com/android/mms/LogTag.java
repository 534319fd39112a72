package com.dalrevia.mms.com.android.mms;

import android.util.Log;

/**
 * Logging of the messaging part.
 */
public class LogTag {

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
