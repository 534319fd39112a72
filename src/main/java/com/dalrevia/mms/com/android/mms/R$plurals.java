package com.dalrevia.mms.com.android.mms;

/**
 * Pass these to getQuantityString together with the count. The count selects the plural form.
 */
public final class R$plurals {
    public static final int slide_duration = 2131558401;
    public static final int confirm_delete_conversation = 2131558400;
    public static final int search_results_title = 2131558402;
    public static final int message_count_notification_overflow = 2131558403;
    public static final int recipient_count = 2131558404;
}
