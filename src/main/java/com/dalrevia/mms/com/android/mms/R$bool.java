package com.dalrevia.mms.com.android.mms;

/**
 * Holds the bool resource ID. Read the value with getBoolean.
 */
public final class R$bool {
    public static final int config_cellBroadcastAppLinks = 2131623936;
    public static final int config_use_strict_phone_number_comparation = 2131623937;
}
