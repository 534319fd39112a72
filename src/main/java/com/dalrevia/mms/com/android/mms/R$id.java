package com.dalrevia.mms.com.android.mms;

/**
 * View IDs with type byte 0x0F, so 2131689593 is 0x7F0F0079, entry 121. The low 16 bits are the
 * entry, so one type holds at most 65536 IDs. Each field is a compile-time constant, so callers
 * copy the number into their own compiled code. If a value changes here, callers built earlier
 * keep the old one. Because they are constants, they can also serve as switch case labels.
 */
public final class R$id {
    /**
     * findViewById returns null when the current view tree has no view with this ID. An ID looked
     * up in a layout that lacks it therefore needs a null check. Two fields here with the same
     * value would match the same view, so each value must stay distinct within this class.
     */
    public static final int custom_title_root = 2131689593;
    public static final int selected_conv_count = 2131689601;
    public static final int unread_conv_count = 2131689594;
    public static final int title = 2131689600;
    public static final int attachment = 2131689599;
    public static final int buttonPanel = 2131689553;
    public static final int btn_yes = 2131689554;
    public static final int btn_no = 2131689555;
    public static final int avatar = 2131689595;
    public static final int from = 2131689596;
    public static final int date = 2131689597;
    public static final int error = 2131689598;
    public static final int empty = 2131689602;
    public static final int multi_select = 2131689603;
    public static final int cancel = 2131689604;
    /**
     * R$layout also has a field with this name, but its value is different (2130903062). Passing
     * one where the other is expected compiles and fails only at run time.
     */
    public static final int conversations = 2131689605;
    public static final int save = 2131689606;
    public static final int discard = 2131689607;
    public static final int delete_locked = 2131689610;
    public static final int icon = 2131689611;
    public static final int recipient = 2131689612;
    public static final int status = 2131689613;
    public static final int delivery_date = 2131689614;
    public static final int scroll_view = 2131689615;
    public static final int details_thumbnail_image = 2131689616;
    public static final int details_image_title = 2131689617;
    public static final int details_file_size_value = 2131689618;
    public static final int details_resolution_row = 2131689619;
    public static final int details_resolution_value = 2131689620;
    public static final int details_make_row = 2131689621;
    public static final int details_make_value = 2131689622;
    public static final int details_model_row = 2131689623;
    public static final int details_model_value = 2131689624;
    public static final int details_whitebalance_row = 2131689625;
    public static final int details_whitebalance_value = 2131689626;
    public static final int details_latitude_row = 2131689627;
    public static final int details_latitude_value = 2131689628;
    public static final int details_longitude_row = 2131689629;
    public static final int details_longitude_value = 2131689630;
    public static final int details_location_row = 2131689631;
    public static final int details_location_value = 2131689632;
    public static final int details_duration_row = 2131689633;
    public static final int details_duration_value = 2131689634;
    public static final int details_frame_rate_row = 2131689635;
    public static final int details_frame_rate_value = 2131689636;
    public static final int details_bit_rate_row = 2131689637;
    public static final int details_bit_rate_value = 2131689638;
    public static final int audio = 2131689646;
    public static final int details_codec_row = 2131689641;
    public static final int details_codec_value = 2131689642;
    public static final int details_date_taken_row = 2131689643;
    public static final int details_date_taken_value = 2131689644;
    public static final int slide_editor_view = 2131689645;
    public static final int details_format_row = 2131689639;
    public static final int details_format_value = 2131689640;
    public static final int done_button = 2131689654;
    public static final int label = 2131689655;
    public static final int done = 2131689656;
    public static final int emoji_grid_view = 2131689657;
    public static final int emoji_edit_text = 2131689658;
    public static final int emoji_container = 2131689659;
    public static final int locked_container = 2131689660;
    public static final int emoji_delete = 2131689661;
    public static final int emoji_pager = 2131689662;
    public static final int emoji_titles = 2131689663;
    public static final int black = 2131689673;
    public static final int white = 2131689671;
    public static final int image_view = 2131689713;
    public static final int picker = 2131689670;
    public static final int text1 = 2131689674;
    public static final int image_attachment_view = 2131689675;
    public static final int image_content = 2131689676;
    public static final int text_view = 2131689687;
    public static final int message_block = 2131689686;
    public static final int default_background = 2131689798;
    public static final int custom_background = 2131689796;
    public static final int gallery = 2131689797;
    public static final int font_color = 2131689795;
    public static final int details_indicator = 2131689691;
    public static final int history = 2131689538;
    public static final int messager_root = 2131689534;
    public static final int subject = 2131689537;
    public static final int attachment_icon = 2131689750;
    public static final int attachment_name = 2131689749;
    public static final int slide_view = 2131689739;
    public static final int slideshow_attachment_view = 2131689740;
    public static final int slideshow_text = 2131689742;
    public static final int snippet = 2131689560;
    public static final int slideshow_image = 2131689741;
    public static final int slide_number_text = 2131689747;
    public static final int playing_audio = 2131689723;
    public static final int audio_icon = 2131689724;
    public static final int name_and_label = 2131689733;
    public static final int smiley_icon = 2131689752;
    public static final int smiley_name = 2131689753;
    public static final int smiley_text = 2131689754;
    public static final int msg_list_item_recv = 2131689684;
    public static final int msg_list_item_send = 2131689694;
    public static final int count = 2131689698;
    public static final int number_picker = 2131689720;
    public static final int search = 2131689715;
    public static final int messages = 2131689737;
    public static final int empty_message = 2131689738;
    public static final int image_preview = 2131689746;
    public static final int widget_icon = 2131689762;
    public static final int widget_compose = 2131689765;
    public static final int conversation_list = 2131689766;
    public static final int widget_header = 2131689761;
    public static final int widget_conversation = 2131689767;
    public static final int widget_unread_background = 2131689768;
    public static final int widget_read_background = 2131689769;
    /**
     * R$layout.widget_loading has a different value (2130903119). Only this one identifies a view
     * inside an inflated tree.
     */
    public static final int widget_loading = 2131689770;
    public static final int loading_text = 2131689771;
    public static final int widget_unread_count = 2131689764;
    public static final int number = 2131689525;
    public static final int widget_label = 2131689763;
    /**
     * No value here can equal an R$menu value, because the type byte differs (0x0F here, 0x10
     * there). Compare item IDs from onOptionsItemSelected against this class, never against
     * R$menu.
     */
    public static final int curtain_off = 2131689811;
    public static final int action_compose_new = 2131689808;
    public static final int curtain_on = 2131689810;
    public static final int delete_all = 2131689812;
    public static final int action_settings = 2131689813;

    public static final int emoji = 2131689546;
    public static final int image_attachment_view_stub = 2131689541;
    public static final int recipients_subject_linear = 2131689535;


    public static final int attachment_editor = 2131689540;
    public static final int attachment_editor_scroll_view = 2131689539;
    public static final int bottom_panel = 2131689545;
    public static final int curtain = 2131689809;
    public static final int recipients_editor = 2131689734;
    public static final int recipients_picker = 2131689735;
    public static final int subtitle = 2131689736;
    public static final int recipients_editor_stub = 2131689536;
    public static final int send_button = 2131689548;
    public static final int send_button_mms = 2131689551;
    public static final int send_button_sms = 2131689552;
    public static final int text_counter = 2131689550;
    public static final int text = 2131689558;
    public static final int embedded_text_editor = 2131689547;
    public static final int text_message = 2131689653;
    public static final int button_with_counter = 2131689549;
    public static final int delete = 2131689564;
    public static final int audio_attachment_view_stub = 2131689543;
    public static final int name = 2131689557;
    /**
     * Same name as R$layout.audio_attachment_view, but 0x7F0F0026 against 0x7F030003. Both are
     * plain ints, so swapping them compiles and fails only at run time.
     */
    public static final int audio_attachment_view = 2131689510;

    public static final int play_audio_button = 2131689515;
    public static final int replace_audio_button = 2131689516;
    public static final int remove_audio_button = 2131689517;
    public static final int view_image_button = 2131689677;

    public static final int banner_sms_promo = 2131689518;
    public static final int banner_sms_default_app_icon = 2131689519;
    public static final int banner_sms_promo_title = 2131689520;


    public static final int album_name = 2131689512;
    public static final int artist_name = 2131689513;
    public static final int audio_name = 2131689511;
    public static final int duration_text = 2131689751;
    

    public static final int audio_error_msg = 2131689514;
    public static final int preview_button = 2131689650;
    public static final int slideshow_attachment_view_stub = 2131689544;
    public static final int video_attachment_view_stub = 2131689542;
    
    
    public static final int edit_slideshow_button = 2131689743;
    public static final int next_slide_button = 2131689649;
    public static final int play_slideshow_button = 2131689714;
    public static final int pre_slide_button = 2131689648;
    public static final int remove_slide_button = 2131689652;
    public static final int remove_slideshow_button = 2131689745;
    public static final int send_slideshow_button = 2131689744;
    public static final int video_attachment_view = 2131689755;
    
    
    public static final int text_preview = 2131689748;
    public static final int video_thumbnail = 2131689756;
    public static final int replace_image_button = 2131689651;
    public static final int replace_video_button = 2131689758;
    public static final int remove_image_button = 2131689678;
    
    
    public static final int remove_video_button = 2131689759;
    public static final int view_video_button = 2131689757;
    public static final int image = 2131689556;


    public static final int message = 2131689609;


    public static final int delivered_indicator = 2131689690;
    public static final int locked_indicator = 2131689689;
    public static final int date_view = 2131689688;

    public static final int mms_layout_view_parent = 2131689685;
    public static final int mms_layout_view_stub = 2131689692;
    public static final int mms_downloading_view_stub = 2131689693;
    public static final int mms_view = 2131689712;
    public static final int btn_download_msg = 2131689710;
    public static final int label_downloading = 2131689711;
    public static final int mms_download_controls = 2131689709;

    public static final int controler = 2131689647;
}
