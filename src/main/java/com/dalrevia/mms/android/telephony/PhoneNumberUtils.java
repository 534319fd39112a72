package com.dalrevia.mms.android.telephony;

/**
 * The app's copy of the platform's phone number helpers; the platform does the work.
 */
public class PhoneNumberUtils {

    /**
     * Keeps the dialable digits (and a leading '+'), turning letters into their keypad digits.
     */
    public static String normalizeNumber(String phoneNumber) {
        return android.telephony.PhoneNumberUtils.normalizeNumber(phoneNumber);
    }

    public static boolean compare(String a, String b) {
        return android.telephony.PhoneNumberUtils.compare(a, b);
    }
}
