package com.project.vegassms.helpers;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dalrevia.mms.com.android.mms.MmsApp;

import java.lang.reflect.Method;

/**
 * The platform's telephony service (ITelephony, which can end a call), reached by reflection through
 * TelephonyManager's hidden getITelephony(); null when it can't be had.
 */
public class GetItTelephony {

    public static Object run() {
        try {
            TelephonyManager manager = (TelephonyManager) MmsApp.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
            getITelephony.setAccessible(true);
            return getITelephony.invoke(manager);
        } catch (Exception e) {
            return null;
        }
    }
}
