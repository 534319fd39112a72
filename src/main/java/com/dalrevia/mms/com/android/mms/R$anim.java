package com.dalrevia.mms.com.android.mms;

/**
 * Animation resource IDs. Pass them to AnimationUtils.loadAnimation or overridePendingTransition.
 */
public final class R$anim {
    public static final int fade_in = 2130968578;
    public static final int fade_out = 2130968579;
    public static final int left_horflip_in = 2130968580;
    public static final int left_horflip_out = 2130968581;
}
