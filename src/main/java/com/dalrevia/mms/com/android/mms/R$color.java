package com.dalrevia.mms.com.android.mms;

/**
 * Color resource IDs, not ARGB values: 2131296294 is 0x7F090026, type byte 0x09. Passing one
 * straight to setColor or setTextColor(int) paints the ID bits as a color. Resolve it with
 * getResources().getColor first.
 */
public final class R$color {
    public static final int holo_blue_light = 2131296294;
    public static final int banner_item_selected = 2131296290;
    public static final int message_count_color = 2131296281;
    public static final int text_hairline = 2131296280;
    public static final int text_shadow_color_light = 2131296292;
    public static final int background_tab_pressed = 2131296279;
    public static final int banner_item_activated = 2131296289;
    public static final int translucent_white = 2131296287;
    public static final int transparent = 2131296298;
    public static final int holo_blue_light_trans = 2131296295;
    public static final int solid_white = 2131296293;
    public static final int banner_item_pressed = 2131296291;
    public static final int banner_item_transparent = 2131296288;
    public static final int holo_blue_light_semi_trans = 2131296296;
    public static final int honeycombish_blue = 2131296299;
    public static final int holo_orange = 2131296300;
    public static final int translucent_color = 2131296297;
    public static final int widget_sender_text_color_unread = 2131296284;
    public static final int widget_sender_text_color_read = 2131296283;
    public static final int widget_subject_text_color_unread = 2131296286;
    public static final int widget_subject_text_color_read = 2131296285;
    public static final int timestamp_color = 2131296282;
}
