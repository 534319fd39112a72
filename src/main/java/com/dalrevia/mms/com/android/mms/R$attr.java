package com.dalrevia.mms.com.android.mms;

/**
 * Custom view attribute IDs with type byte 0x01, so 2130772028 is 0x7F01003C, entry 60. Some names
 * here, such as color_wheel_radius and bar_length, also appear in R$dimen with different values.
 * Both are plain ints, so a swap compiles and fails only at run time.
 */
public final class R$attr {
    public static final int border_color = 2130772028;
    public static final int border_width = 2130772027;
    public static final int color_center_halo_radius = 2130772019;
    public static final int color_center_radius = 2130772018;
    public static final int color_pointer_halo_radius = 2130772021;
    public static final int color_pointer_radius = 2130772020;
    public static final int color_wheel_radius = 2130772016;
    public static final int color_wheel_thickness = 2130772017;
    public static final int corner_radius = 2130772026;
    public static final int is_oval = 2130772030;
    public static final int round_background = 2130772029;
    public static final int bar_length = 2130772023;
    public static final int bar_pointer_halo_radius = 2130772025;
    public static final int bar_pointer_radius = 2130772024;
    public static final int bar_thickness = 2130772022;
    public static final int indicatorColor = 2130772031;
    public static final int underlineColor = 2130772032;
    public static final int dividerColor = 2130772033;
    public static final int indicatorHeight = 2130772034;
    public static final int underlineHeight = 2130772035;
    public static final int dividerPadding = 2130772036;
    public static final int tabPaddingLeftRight = 2130772037;
    public static final int scrollOffset = 2130772038;
    public static final int tabBackground = 2130772039;
    public static final int shouldExpand = 2130772040;
    public static final int textAllCaps = 2130772041;
    public static final int invalidChipBackground = 2130772042;
    public static final int chipBackground = 2130772043;
    public static final int chipBackgroundPressed = 2130772044;
    public static final int chipDelete = 2130772045;
    public static final int chipAlternatesLayout = 2130772046;
    public static final int chipPadding = 2130772047;
    public static final int chipHeight = 2130772048;
    public static final int chipFontSize = 2130772049;
}
