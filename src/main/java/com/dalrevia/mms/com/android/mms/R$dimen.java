package com.dalrevia.mms.com.android.mms;

/**
 * Dimension resource IDs, not sizes: 2131427329 is 0x7F0B0001, type byte 0x0B, entry 1. Resolve
 * them with getDimensionPixelSize or getDimension so density scaling applies. The color_wheel_*
 * and bar_* fields share names with R$attr but hold different values.
 */
public final class R$dimen {
    public static final int color_wheel_radius = 2131427329;
    public static final int color_wheel_thickness = 2131427330;
    public static final int color_center_halo_radius = 2131427331;
    public static final int color_center_radius = 2131427332;
    public static final int color_pointer_halo_radius = 2131427333;
    public static final int color_pointer_radius = 2131427334;
    public static final int bar_length = 2131427336;
    public static final int bar_pointer_halo_radius = 2131427338;
    public static final int bar_pointer_radius = 2131427337;
    public static final int bar_thickness = 2131427335;
    public static final int chip_height = 2131427340;
    public static final int chip_padding = 2131427339;
    public static final int chip_text_size = 2131427341;
    public static final int line_spacing_extra = 2131427342;
    public static final int message_item_text_padding_left_right = 2131427344;
    public static final int message_item_text_padding_top = 2131427345;
    public static final int avatar_width_height = 2131427346;
    public static final int input_text_height = 2131427347;
    public static final int input_text_height_adjusted = 2131427348;
    public static final int mms_inline_attachment_size = 2131427349;
    public static final int widget_margin_top = 2131427350;
    public static final int widget_margin_left = 2131427351;
    public static final int widget_margin_right = 2131427352;
    public static final int widget_margin_bottom = 2131427353;
    public static final int banner_s_space = 2131427354;
    public static final int banner_m_space = 2131427355;
    public static final int message_item_avatar_on_right_text_indent = 2131427343;
}
