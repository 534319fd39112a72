package com.dalrevia.mms.com.android.mms;

/**
 * Layout resource IDs for setContentView and LayoutInflater.inflate, with type byte 0x03, so
 * 2130903096 is 0x7F030038, entry 56. Several names repeat in R$id with other values:
 * audio_attachment_view, image_attachment_view, conversations and widget_loading. findViewById
 * given a layout ID finds no view and returns null. inflate given an R$id value fails at run time.
 */
public final class R$layout {
    public static final int more_item = 2130903096;
    public static final int icon_list_item = 2130903081;
    public static final int copy_chip_dialog_layout = 2130903063;
    public static final int mms_chips_recipient_dropdown_item = 2130903091;
    public static final int mms_layout_view = 2130903093;
    public static final int confirm_rate_limit_activity = 2130903052;
    public static final int audio_attachment_view = 2130903043;
    public static final int banner_sms_promo = 2130903044;


    public static final int chips_alternate_item = 2130903049;
    public static final int chips_recipient_dropdown_item = 2130903050;
    public static final int compose_message_activity = 2130903051;
    public static final int conversation_list_item = 2130903059;
    public static final int conversation_list_actionbar = 2130903058;
    public static final int conversation_list_multi_select_actionbar = 2130903060;
    public static final int conversation_list_screen = 2130903061;
    public static final int delivery_report_header = 2130903068;


    public static final int conversations = 2130903062;
    public static final int cropimage = 2130903064;
    public static final int delete_thread_dialog_view = 2130903066;


    public static final int delivery_report_activity = 2130903067;
    public static final int delivery_report_list_item = 2130903069;
    public static final int detailsview = 2130903070;
    public static final int image_attachment_view = 2130903082;


    public static final int emoji_insert_view = 2130903073;
    public static final int emoji_layout = 2130903074;
    public static final int emoji_pager_strip = 2130903075;
    public static final int holo_color_picker_dialog = 2130903080;


    public static final int message_list_item_recv = 2130903087;
    public static final int message_list_item_send = 2130903088;
    public static final int mms_downloading_view = 2130903092;
    public static final int number_picker_dialog = 2130903099;
    public static final int recipients_editor = 2130903105;
    public static final int search_activity = 2130903106;
    public static final int search_item = 2130903107;
    public static final int thread = 2130903114;


    public static final int playing_audio_info = 2130903101;


    public static final int slideshow = 2130903110;
    public static final int slideshow_attachment_view = 2130903111;
    public static final int video_attachment_view = 2130903115;
    public static final int recipient_list_item = 2130903104;
    public static final int slideshow_edit_item = 2130903112;
    public static final int smiley_menu_item = 2130903113;

    public static final int sim_list = 2130903108;
    public static final int edit_slide_activity = 2130903071;


    public static final int edit_slide_duration = 2130903072;

    public static final int recipient_filter_item = 2130903103;
    public static final int widget = 2130903117;

    public static final int widget_loading = 2130903119;
    public static final int widget_conversation = 2130903118;

}
