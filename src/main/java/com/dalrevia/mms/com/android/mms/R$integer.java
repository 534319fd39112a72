package com.dalrevia.mms.com.android.mms;

/**
 * chips_max_lines is the resource ID. The line count itself comes from getInteger.
 */
public final class R$integer {
    public static final int chips_max_lines = 2131361793;
}
