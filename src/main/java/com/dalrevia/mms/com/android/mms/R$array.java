package com.dalrevia.mms.com.android.mms;

/**
 * Array resource IDs with type byte 0x0C, so 2131492864 is 0x7F0C0000. Each field is an ID, not
 * the array itself. Read the array with getStringArray or obtainTypedArray.
 */
public final class R$array {
    public static final int default_smiley_names = 2131492873;
    public static final int default_smiley_texts = 2131492872;
    public static final int empty_subject_strings = 2131492874;
    public static final int font_size = 2131492878;
    public static final int font_size_data = 2131492879;
    public static final int prefEntries_vibrateWhen = 2131492876;
    public static final int prefValues_vibrateWhen = 2131492877;
    public static final int pref_gallery_size_choices = 2131492864;
    public static final int pref_gallery_size_values = 2131492865;
    public static final int pref_gallery_slideshow_interval_choices = 2131492868;
    public static final int pref_gallery_slideshow_interval_values = 2131492869;
    public static final int pref_gallery_slideshow_transition_choices = 2131492870;
    public static final int pref_gallery_slideshow_transition_values = 2131492871;
    public static final int pref_gallery_sort_choices = 2131492866;
    public static final int pref_gallery_sort_values = 2131492867;
    public static final int select_dialog_items = 2131492875;
}
