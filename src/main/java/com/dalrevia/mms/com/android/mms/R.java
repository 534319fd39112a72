package com.dalrevia.mms.com.android.mms;

public final class R {
    /**
     * Animation resource IDs. Pass them to AnimationUtils.loadAnimation or overridePendingTransition.
     */
    public static final class anim {
        public static final int fade_in = 2130968578;
        public static final int fade_out = 2130968579;
        public static final int left_horflip_in = 2130968580;
        public static final int left_horflip_out = 2130968581;
    }

    /**
     * Array resource IDs with type byte 0x0C, so 2131492864 is 0x7F0C0000. Each field is an ID, not
     * the array itself. Read the array with getStringArray or obtainTypedArray.
     */
    public static final class array {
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

    /**
     * Custom view attribute IDs with type byte 0x01, so 2130772028 is 0x7F01003C, entry 60. Some names
     * here, such as color_wheel_radius and bar_length, also appear in R$dimen with different values.
     * Both are plain ints, so a swap compiles and fails only at run time.
     */
    public static final class attr {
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

    /**
     * Holds the bool resource ID. Read the value with getBoolean.
     */
    public static final class bool {
        public static final int config_cellBroadcastAppLinks = 2131623936;
        public static final int config_use_strict_phone_number_comparation = 2131623937;
    }

    /**
     * Color resource IDs, not ARGB values: 2131296294 is 0x7F090026, type byte 0x09. Passing one
     * straight to setColor or setTextColor(int) paints the ID bits as a color. Resolve it with
     * getResources().getColor first.
     */
    public static final class color {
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

    /**
     * Dimension resource IDs, not sizes: 2131427329 is 0x7F0B0001, type byte 0x0B, entry 1. Resolve
     * them with getDimensionPixelSize or getDimension so density scaling applies. The color_wheel_*
     * and bar_* fields share names with R$attr but hold different values.
     */
    public static final class dimen {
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

    /**
     * View IDs with type byte 0x0F, so 2131689593 is 0x7F0F0079, entry 121. The low 16 bits are the
     * entry, so one type holds at most 65536 IDs. Each field is a compile-time constant, so callers
     * copy the number into their own compiled code. If a value changes here, callers built earlier
     * keep the old one. Because they are constants, they can also serve as switch case labels.
     */
    public static final class id {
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
         * R.layout.widget_loading has a different value (2130903119). Only this one identifies a view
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
         * R.menu.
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
         * Same name as R.layout.audio_attachment_view, but 0x7F0F0026 against 0x7F030003. Both are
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
        public static final int color_picker = 2131689832;
        public static final int color_picker_dialog_white = 2131689835;
        public static final int color_picker_dialog_black = 2131689833;
    }

    /**
     * chips_max_lines is the resource ID. The line count itself comes from getInteger.
     */
    public static final class integer {
        public static final int chips_max_lines = 2131361793;
    }

    /**
     * Layout resource IDs for setContentView and LayoutInflater.inflate, with type byte 0x03, so
     * 2130903096 is 0x7F030038, entry 56. Several names repeat in R$id with other values:
     * audio_attachment_view, image_attachment_view, conversations and widget_loading. findViewById
     * given a layout ID finds no view and returns null. inflate given an R$id value fails at run time.
     */
    public static final class layout {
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

    /**
     * Menu resource IDs for MenuInflater.inflate. The IDs of the items inside those menus are in R.id.
     */
    public static final class menu {
        public static final int recipient_list_menu = 2131755021;
        public static final int conversation_multi_select_menu = 2131755014;
        public static final int conversation_list_menu = 2131755013;

    }

    /**
     * XML resource IDs with type byte 0x11: the settings screen and the search configuration.
     */
    public static final class xml {
        public static final int preferences = 2131820544;
        public static final int searchable = 2131820545;
    }

    /**
     * Pass these to getQuantityString together with the count. The count selects the plural form.
     */
    public static final class plurals {
        public static final int slide_duration = 2131558401;
        public static final int confirm_delete_conversation = 2131558400;
        public static final int search_results_title = 2131558402;
        public static final int message_count_notification_overflow = 2131558403;
        public static final int recipient_count = 2131558404;
    }

    /**
     * Each field is an Android string resource ID, not the text itself. It only works if it matches
     * the compiled resource table shipped with the app, because the number, not the field name, is
     * what finds the string at runtime. The class holds nothing but these constants and is final, so
     * it cannot be subclassed.
     */
    public static final class string {
        /**
         * Every field is a static final int with a constant initializer, so javac copies the number
         * into each class that reads it. Changing a value here has no effect on already compiled
         * callers until they are rebuilt, and mixing old and new builds makes them load different
         * strings.
         */
        public static final int Background = 2131231176;
        /**
         * The numbers do not follow the field order, so never find a resource by its position in this
         * list. For example, add_slide is 2131230921 and add_slide_hint is 2131230922, yet all_images,
         * which comes later in this list, has the smaller value 2131230759.
         */
        public static final int add_attachment = 2131230934;
        public static final int add_music = 2131230928;
        public static final int add_picture = 2131230926;
        public static final int add_slide = 2131230921;
        public static final int add_slide_hint = 2131230922;
        public static final int add_subject = 2131230935;
        public static final int add_video = 2131230930;
        public static final int adding_attachments = 2131230972;
        public static final int adding_attachments_title = 2131230971;
        public static final int adding_recipients = 2131231152;
        public static final int all_images = 2131230759;
        public static final int all_threads = 2131230941;
        public static final int all_videos = 2131230760;
        public static final int app_label = 2131230881;
        public static final int app_name = 2131230880;
        public static final int attach_image = 2131231081;
        public static final int attach_record_sound = 2131231086;
        public static final int attach_record_video = 2131231084;
        public static final int attach_slideshow = 2131231087;
        public static final int attach_sound = 2131231085;
        public static final int attach_take_photo = 2131231082;
        public static final int attach_video = 2131231083;
        public static final int attachment_audio = 2131231160;
        public static final int attachment_picture = 2131231163;
        public static final int attachment_slideshow = 2131231161;
        public static final int attachment_video = 2131231162;
        public static final int auto_quick_reply_popup = 2131231209;
        public static final int auto_quick_reply_popup_on_lockscreen = 2131231213;
        public static final int auto_quick_reply_popup_on_lockscreen_summary = 2131231214;
        public static final int auto_quick_reply_popup_summary = 2131231210;
        public static final int banner_sms_promo_message = 2131231173;
        public static final int banner_sms_promo_title_initial = 2131231172;
        public static final int bcc_label = 2131231049;
        /**
         * This is a string ID like the others, not a color int. Passing it where a color is expected
         * would pass the ID number itself as the color.
         */
        public static final int black = 2131231179;
        public static final int building_slideshow_title = 2131230973;
        public static final int camera_attach = 2131230797;
        public static final int camera_cancel = 2131230798;
        public static final int camera_crop = 2131230799;
        public static final int camera_label = 2131230761;
        public static final int camera_pick_wallpaper = 2131230804;
        public static final int camera_play = 2131230796;
        public static final int camera_set = 2131230795;
        public static final int camera_setas_wallpaper = 2131230805;
        public static final int camera_share = 2131230794;
        public static final int camera_toss = 2131230793;
        public static final int camerasettings = 2131230828;
        public static final int cancel = 2131231184;
        public static final int cannot_add_picture_and_video = 2131230966;
        public static final int cannot_add_slide_anymore = 2131230965;
        public static final int cannot_forward_drm_obj = 2131230962;
        public static final int cannot_get_details = 2131231041;
        public static final int cannot_play_audio = 2131230974;
        public static final int cannot_save_message = 2131230967;
        public static final int cannot_send_message = 2131230960;
        public static final int cannot_send_message_reason = 2131230961;
        public static final int capture_picture = 2131230785;
        public static final int capture_video = 2131230786;
        public static final int change_duration_activity = 2131231129;
        public static final int chip_done = 2131231170;
        public static final int class_0_message_activity = 2131231133;
        public static final int compressing = 2131230944;
        public static final int confirm = 2131231104;
        public static final int confirm_clear_search_text = 2131231141;
        public static final int confirm_clear_search_title = 2131231140;
        public static final int confirm_delete = 2131231183;
        public static final int confirm_delete_SIM_message = 2131231035;
        public static final int confirm_delete_all_SIM_messages = 2131231034;
        public static final int confirm_delete_all_conversations = 2131231032;
        public static final int confirm_delete_conversation = 2131231031;
        public static final int confirm_delete_locked_message = 2131231033;
        public static final int confirm_delete_message = 2131230790;
        public static final int confirm_delete_multiple_message = 2131230792;
        public static final int confirm_delete_title = 2131230789;
        public static final int confirm_delete_video_message = 2131230791;
        public static final int confirm_dialog_locked_title = 2131231030;
        public static final int confirm_dialog_title = 2131231029;
        public static final int confirm_rate_limit = 2131231112;
        public static final int contact_list_font_size = 2131231217;
        public static final int contact_list_title_enabled = 2131231201;
        public static final int context_menu_header = 2131230855;
        public static final int converting_to_picture_message = 2131230963;
        public static final int converting_to_text_message = 2131230964;
        public static final int copy_email = 2131231168;
        public static final int copy_message_text = 2131230915;
        public static final int copy_number = 2131231169;
        public static final int copy_to_sdcard = 2131231118;
        public static final int copy_to_sdcard_fail = 2131231120;
        public static final int copy_to_sdcard_success = 2131231119;
        public static final int crop_discard_text = 2131230788;
        public static final int crop_label = 2131230767;
        public static final int crop_save_text = 2131230787;
        public static final int curtain = 2131231194;
        public static final int custom_background = 2131231177;
        public static final int default_background = 2131231178;
        /**
         * These fields give the ID of the string that holds the default, not the default itself. A
         * preference value read at runtime has to be compared with the resolved string, never with
         * this int.
         */
        public static final int default_value_pref_gallery_size = 2131230811;
        public static final int default_value_pref_gallery_slideshow_interval = 2131230819;
        public static final int default_value_pref_gallery_slideshow_transition = 2131230823;
        public static final int default_value_pref_gallery_sort = 2131230815;
        public static final int delete = 2131231037;
        public static final int delete_all = 2131231182;
        public static final int delete_images_message = 2131230878;
        public static final int delete_message = 2131230902;
        public static final int delete_thread = 2131230908;
        public static final int delete_unlocked = 2131231036;
        public static final int delivered = 2131231188;
        public static final int delivered_label = 2131231080;
        public static final int delivery_header_title = 2131231070;
        public static final int delivery_report_activity = 2131231127;
        public static final int delivery_toast_body = 2131231090;
        public static final int details = 2131230778;
        public static final int details_bit_rate = 2131230845;
        public static final int details_codec = 2131230846;
        public static final int details_date_taken = 2131230843;
        public static final int details_dimension_x = 2131230848;
        public static final int details_duration = 2131230842;
        public static final int details_file_size = 2131230834;
        public static final int details_format = 2131230847;
        public static final int details_fps = 2131230851;
        public static final int details_frame_rate = 2131230844;
        public static final int details_hms = 2131230850;
        public static final int details_image_latitude = 2131230839;
        public static final int details_image_location = 2131230841;
        public static final int details_image_longitude = 2131230840;
        public static final int details_image_make = 2131230836;
        public static final int details_image_model = 2131230837;
        public static final int details_image_resolution = 2131230835;
        public static final int details_image_whitebalance = 2131230838;
        public static final int details_kbps = 2131230852;
        public static final int details_mbps = 2131230853;
        public static final int details_ms = 2131230849;
        public static final int details_ok = 2131230854;
        public static final int details_panel_title = 2131230833;
        public static final int disable_message_list_divider = 2131231223;
        public static final int disable_notifications_dialog_message = 2131231158;
        public static final int discard = 2131230936;
        public static final int discard_message_reason = 2131230953;
        public static final int discard_slideshow = 2131230923;
        public static final int done = 2131230917;
        public static final int dl_failure_notification = 2131231110;
        public static final int download = 2131230910;
        public static final int download_later = 2131231116;
        public static final int downloading = 2131230911;
        public static final int draft_separator = 2131231153;
        public static final int drm_protected_text = 2131230913;
        public static final int duration_not_a_number = 2131230984;
        public static final int duration_sec = 2131230978;
        public static final int duration_selector_title = 2131230979;
        public static final int duration_zero = 2131230985;
        public static final int edit = 2131230994;
        public static final int edit_slide_activity = 2131231131;
        public static final int edit_slideshow_activity = 2131231130;
        public static final int enumeration_comma = 2131231165;
        public static final int error_code_label = 2131231060;
        public static final int error_state = 2131231156;
        public static final int error_state_text = 2131231157;
        public static final int exceed_message_size_limitation = 2131230947;
        public static final int expire_on = 2131230903;
        public static final int failed_to_add_media = 2131230949;
        public static final int failed_to_resize_image = 2131230950;
        public static final int fdn_check_failure = 2131231107;
        public static final int file_info_title = 2131230873;
        public static final int font_color_picker = 2131231175;
        public static final int force_space_in_public_keyboard = 2131231219;
        public static final int force_space_in_public_keyboard_description = 2131231220;
        public static final int forward_prefix = 2131230952;
        public static final int from_label = 2131231047;
        public static final int gadget_title = 2131230872;
        public static final int gallery = 2131231181;
        public static final int gallery_camera_bucket_name = 2131230764;
        public static final int gallery_camera_media_bucket_name = 2131230766;
        public static final int gallery_camera_videos_bucket_name = 2131230765;
        public static final int gallery_label = 2131230763;
        public static final int gallery_picker_label = 2131230762;
        public static final int has_draft = 2131230896;
        public static final int has_invalid_recipient = 2131230954;
        public static final int hidden_sender_address = 2131230989;
        public static final int hide_photos_in_contact_list = 2131231224;
        public static final int hide_photos_in_threads = 2131231215;
        public static final int image = 2131231174;
        public static final int image_gallery_NoImageView_text = 2131230829;
        public static final int incoming = 2131231189;
        public static final int inline_subject = 2131230912;
        public static final int insufficient_drm_rights = 2131230914;
        public static final int invalid_destination = 2131230955;
        public static final int invalid_recipient_message = 2131230959;
        /**
         * The value is the ID of a text resource, not a byte count. Size arithmetic must not use this
         * field as a multiplier.
         */
        public static final int kilobyte = 2131230904;
        public static final int layout_bottom = 2131230982;
        public static final int layout_selector_title = 2131230980;
        public static final int layout_top = 2131230981;
        public static final int loading_conversations = 2131231040;
        public static final int loading_video = 2131230867;
        public static final int locked = 2131231186;
        public static final int low_memory = 2131231166;
        public static final int menu_add_address_to_contacts = 2131230887;
        public static final int menu_add_to_contacts = 2131230988;
        public static final int menu_call = 2131230888;
        public static final int menu_call_back = 2131230883;
        public static final int menu_cell_broadcasts = 2131230895;
        public static final int menu_compose_new = 2131230885;
        public static final int menu_debug_dump = 2131230893;
        public static final int menu_delete = 2131230891;
        public static final int menu_delete_all = 2131230890;
        public static final int menu_delete_messages = 2131231062;
        public static final int menu_edit = 2131231061;
        public static final int menu_forward = 2131230909;
        public static final int menu_insert_smiley = 2131231124;
        public static final int menu_lock = 2131231063;
        public static final int menu_preferences = 2131230886;
        public static final int menu_search = 2131230889;
        public static final int menu_send_email = 2131230884;
        public static final int menu_unlock = 2131231064;
        public static final int menu_view = 2131230892;
        public static final int menu_view_contact = 2131230987;
        public static final int message_class_label = 2131231059;
        public static final int message_count_format = 2131231154;
        public static final int message_count_notification = 2131231155;
        public static final int message_details_title = 2131231042;
        public static final int message_download_failed_title = 2131231113;
        public static final int message_failed_body = 2131231115;
        public static final int message_options = 2131230916;
        public static final int message_queued = 2131231106;
        public static final int message_saved_as_draft = 2131230968;
        public static final int message_send_failed_title = 2131231114;
        public static final int message_send_read_report = 2131231105;
        public static final int message_size_label = 2131231054;
        public static final int message_timestamp_format = 2131231171;
        public static final int message_too_big_for_video = 2131230948;
        public static final int message_type_label = 2131231043;
        public static final int messagelist_sender_self = 2131230898;
        public static final int messaging = 2131231207;
        public static final int miscellaneous_preferences = 2131231200;
        public static final int mms = 2131230940;
        public static final int mms_message = 2131231185;
        public static final int more_string = 2131231167;
        public static final int move_down = 2131230919;
        public static final int move_up = 2131230918;
        public static final int movieviewlabel = 2131230866;
        public static final int multiface_crop_help = 2131230857;
        public static final int multimedia_message = 2131231045;
        public static final int multimedia_notification = 2131231046;
        public static final int multiselect = 2131230784;
        public static final int multiselect_cancel = 2131230877;
        public static final int multiselect_delete = 2131230876;
        public static final int multiselect_share = 2131230875;
        public static final int new_message = 2131230882;
        public static final int no = 2131230991;
        public static final int no_conversations = 2131231039;
        public static final int no_location_image = 2131230832;
        public static final int no_storage = 2131230771;
        public static final int no_subject = 2131231108;
        public static final int no_subject_view = 2131230897;
        public static final int no_way_to_share = 2131230802;
        public static final int no_way_to_share_image = 2131230800;
        public static final int no_way_to_share_video = 2131230801;
        public static final int not_enough_space = 2131230772;
        public static final int notification_failed_multiple = 2131231093;
        public static final int notification_failed_multiple_title = 2131231094;
        public static final int notification_multiple = 2131231091;
        public static final int notification_multiple_title = 2131231092;
        public static final int notification_separator = 2131231164;
        public static final int notification_sound = 2131231193;
        public static final int off = 2131231196;
        public static final int on = 2131231195;
        public static final int open_keyboard_to_compose_message = 2131230943;
        public static final int outgoing = 2131231190;
        public static final int photos_gallery_title = 2131230858;
        public static final int pick_photos_gallery_title = 2131230859;
        public static final int pick_too_many_recipients = 2131231151;
        public static final int pick_videos_gallery_title = 2131230861;
        public static final int play = 2131230993;
        /**
         * As with the gallery defaults above, these IDs only point to the default vibrate settings.
         * Resolve them before comparing with a stored preference, or the comparison is made against
         * the ID number.
         */
        public static final int prefDefault_vibrateWhen = 2131231021;
        public static final int prefDefault_vibrate_false = 2131231023;
        public static final int prefDefault_vibrate_true = 2131231022;
        public static final int prefDialogTitle_vibrateWhen = 2131231024;
        public static final int pref_gallery_category = 2131230806;
        public static final int pref_gallery_confirm_delete_summary = 2131230831;
        public static final int pref_gallery_confirm_delete_title = 2131230830;
        public static final int pref_gallery_size_dialogtitle = 2131230810;
        public static final int pref_gallery_size_summary = 2131230809;
        public static final int pref_gallery_size_title = 2131230808;
        public static final int pref_gallery_slideshow_interval_dialogtitle = 2131230818;
        public static final int pref_gallery_slideshow_interval_summary = 2131230817;
        public static final int pref_gallery_slideshow_interval_title = 2131230816;
        public static final int pref_gallery_slideshow_repeat_summary = 2131230825;
        public static final int pref_gallery_slideshow_repeat_title = 2131230824;
        public static final int pref_gallery_slideshow_shuffle_summary = 2131230827;
        public static final int pref_gallery_slideshow_shuffle_title = 2131230826;
        public static final int pref_gallery_slideshow_transition_dialogtitle = 2131230822;
        public static final int pref_gallery_slideshow_transition_summary = 2131230821;
        public static final int pref_gallery_slideshow_transition_title = 2131230820;
        public static final int pref_gallery_sort_dialogtitle = 2131230814;
        public static final int pref_gallery_sort_summary = 2131230813;
        public static final int pref_gallery_sort_title = 2131230812;
        public static final int pref_messages_to_save = 2131231020;
        public static final int pref_mms_clear_search_history_summary = 2131231143;
        public static final int pref_mms_clear_search_history_title = 2131231142;
        public static final int pref_mms_settings_title = 2131230999;
        public static final int pref_notification_settings_title = 2131230998;
        public static final int pref_slideshow_category = 2131230807;
        public static final int pref_sms_settings_title = 2131231000;
        public static final int pref_sms_storage_title = 2131231001;
        public static final int pref_summary_auto_delete = 2131231006;
        public static final int pref_summary_delete_limit = 2131231007;
        public static final int pref_summary_manage_sim_messages = 2131231002;
        public static final int pref_summary_mms_auto_retrieval = 2131231026;
        public static final int pref_summary_mms_delivery_reports = 2131231003;
        public static final int pref_summary_mms_read_reports = 2131231004;
        public static final int pref_summary_mms_retrieval_during_roaming = 2131231028;
        public static final int pref_summary_notification_enabled = 2131231016;
        public static final int pref_summary_notification_vibrateWhen = 2131231018;
        public static final int pref_summary_sms_delivery_reports = 2131231005;
        public static final int pref_title_auto_delete = 2131231012;
        public static final int pref_title_manage_sim_messages = 2131231008;
        public static final int pref_title_mms_auto_retrieval = 2131231025;
        public static final int pref_title_mms_delete = 2131231014;
        public static final int pref_title_mms_delivery_reports = 2131231009;
        public static final int pref_title_mms_read_reports = 2131231010;
        public static final int pref_title_mms_retrieval_during_roaming = 2131231027;
        public static final int pref_title_notification_enabled = 2131231015;
        public static final int pref_title_notification_ringtone = 2131231019;
        public static final int pref_title_notification_vibrateWhen = 2131231017;
        public static final int pref_title_sms_delete = 2131231013;
        public static final int pref_title_sms_delivery_reports = 2131231011;
        public static final int preferences_label = 2131230769;
        public static final int preferences_title = 2131230996;
        public static final int preparing_sd = 2131230773;
        public static final int preview = 2131230975;
        public static final int preview_slideshow = 2131230976;
        public static final int priority_high = 2131231056;
        public static final int priority_label = 2131231055;
        public static final int priority_low = 2131231058;
        public static final int priority_normal = 2131231057;
        public static final int quick_reply_auto_screen_on = 2131231211;
        public static final int quick_reply_auto_screen_on_summary = 2131231212;
        public static final int rate_limit_surpassed = 2131231111;
        public static final int raw_contact_photo_workaround = 2131231221;
        public static final int raw_contact_photo_workaround_message = 2131231222;
        public static final int received_label = 2131231051;
        public static final int recipient_label = 2131231078;
        public static final int refreshing = 2131230894;
        public static final int regular_contact_notifications = 2131231197;
        public static final int regular_contact_notifications_privacy = 2131231198;
        public static final int regular_contact_notifications_privacy_description = 2131231199;
        public static final int regular_contacts = 2131231206;
        public static final int regular_messaging_animations = 2131231208;
        public static final int regular_sound_alert = 2131231204;
        public static final int regular_vibration_alert = 2131231205;
        public static final int remove = 2131230938;
        public static final int remove_music = 2131230929;
        public static final int remove_picture = 2131230927;
        public static final int remove_slide = 2131230920;
        public static final int remove_text = 2131230925;
        public static final int remove_video = 2131230931;
        public static final int replace = 2131230937;
        public static final int replace_image = 2131230977;
        public static final int resize_image_error_information = 2131230951;
        public static final int restore_default = 2131230997;
        public static final int resume_playing_message = 2131230869;
        public static final int resume_playing_restart = 2131230871;
        public static final int resume_playing_resume = 2131230870;
        public static final int resume_playing_title = 2131230868;
        public static final int rotate = 2131230780;
        public static final int rotate_left = 2131230781;
        public static final int rotate_right = 2131230782;
        public static final int runningFaceDetection = 2131230776;
        public static final int save = 2131231144;
        public static final int save_ringtone = 2131231121;
        public static final int saved_label = 2131231052;
        public static final int saved_ringtone = 2131231122;
        public static final int saved_ringtone_fail = 2131231123;
        public static final int savingImage = 2131230775;
        public static final int search = 2131231136;
        public static final int search_empty = 2131231138;
        public static final int search_hint = 2131231135;
        public static final int search_history = 2131231139;
        public static final int search_label = 2131231134;
        public static final int search_setting_description = 2131231137;
        public static final int secs = 2131230986;
        public static final int select_audio = 2131231117;
        public static final int select_bottom_text = 2131231088;
        public static final int select_conversations = 2131231038;
        public static final int select_different_media = 2131230946;
        public static final int select_link_title = 2131231125;
        public static final int select_top_text = 2131231089;
        public static final int send = 2131230939;
        public static final int send_contact = 2131231202;
        public static final int send_failed = 2131231191;
        public static final int sendImage = 2131230862;
        public static final int sendVideo = 2131230864;
        public static final int send_media_files = 2131230865;
        public static final int sending_failed = 2131231192;
        public static final int sending_message = 2131231150;
        public static final int sending_vcard_for = 2131231203;
        public static final int sent = 2131231187;
        public static final int sent_label = 2131231050;
        public static final int service_message_not_found = 2131230957;
        public static final int service_network_problem = 2131230958;
        public static final int service_not_activated = 2131230956;
        public static final int set = 2131230992;
        public static final int setImage = 2131230863;
        public static final int show_on_map = 2131230779;
        public static final int sim_copy_to_phone_memory = 2131231065;
        public static final int sim_delete = 2131231066;
        public static final int sim_empty = 2131231069;
        public static final int sim_full_body = 2131231096;
        public static final int sim_full_title = 2131231095;
        public static final int sim_manage_messages_title = 2131231067;
        public static final int sim_view = 2131231068;
        public static final int slide_number = 2131231126;
        public static final int slide_show = 2131230783;
        public static final int slide_show_part = 2131230924;
        public static final int slideshow_activity = 2131231132;
        public static final int sms_full_body = 2131231098;
        public static final int sms_full_title = 2131231097;
        public static final int sms_rejected_body = 2131231100;
        public static final int sms_rejected_title = 2131231099;
        public static final int status_failed = 2131231075;
        public static final int status_label = 2131231079;
        public static final int status_none = 2131231071;
        public static final int status_pending = 2131231072;
        public static final int status_read = 2131231073;
        public static final int status_received = 2131231074;
        public static final int status_rejected = 2131231077;
        public static final int status_unread = 2131231076;
        public static final int storage_limits_activity = 2131231128;
        public static final int storage_limits_message = 2131231146;
        public static final int storage_limits_setting = 2131231147;
        public static final int storage_limits_setting_dismiss = 2131231148;
        public static final int storage_limits_title = 2131231145;
        public static final int subject_hint = 2131230933;
        public static final int subject_label = 2131231053;
        public static final int text_message = 2131231044;
        public static final int thread_font_size = 2131231218;
        public static final int to_address_label = 2131231048;
        public static final int to_hint = 2131230932;
        public static final int too_many_attachments = 2131230970;
        public static final int too_many_recipients = 2131230969;
        public static final int too_many_unsent_mms = 2131231149;
        public static final int try_to_send = 2131230995;
        public static final int type_audio = 2131231101;
        public static final int type_picture = 2131231102;
        public static final int type_to_compose_text_enter_to_send = 2131230942;
        public static final int type_to_compose_text_or_leave_blank = 2131230983;
        public static final int type_video = 2131231103;
        public static final int undelivered_msg_dialog_body = 2131230906;
        public static final int undelivered_msg_dialog_title = 2131230905;
        public static final int undelivered_sms_dialog_body = 2131230907;
        public static final int unknown_sender = 2131231109;
        public static final int unsupported_media_format = 2131230945;
        public static final int video_context_menu_header = 2131230856;
        public static final int video_exceed_mms_limit = 2131230874;
        public static final int video_play = 2131230803;
        public static final int videos_gallery_title = 2131230860;
        public static final int view = 2131230777;
        public static final int view_delivery_report = 2131230901;
        public static final int view_label = 2131230768;
        public static final int view_message_details = 2131230900;
        public static final int view_more_conversations = 2131231159;
        public static final int view_slideshow = 2131230899;
        public static final int wait = 2131230770;
        public static final int wallpaper = 2131230774;
        /**
         * This is a string ID like black above, not a color value.
         */
        public static final int white = 2131231180;
        public static final int yes = 2131230990;
        public static final int your_phone_has_no_sound_recorder = 2131231216;
    }

    /**
     * Style IDs. An underscore in a field name stands for a dot in the style name, so
     * TextAppearance_SearchResult_Title is TextAppearance.SearchResult.Title. That style inherits from
     * its dotted prefix unless a parent is set explicitly.
     */
    public static final class style {
        public static final int TextShadowLight = 2131165203;
        public static final int MmsHoloThemeTransOverlay = 2131165193;
        public static final int PopupMenu = 2131165195;
        public static final int CurtainedActionBar = 2131165198;
        public static final int MyActionBar = 2131165197;
        public static final int WidgetTitle = 2131165199;
        public static final int TextAppearance = 2131165189;
        public static final int TextAppearance_SearchResult = 2131165190;
        public static final int TextAppearance_SearchResult_Subtitle = 2131165192;
        public static final int TextAppearance_SearchResult_Title = 2131165191;
        public static final int NotificationPrimaryText = 2131165200;
        public static final int DropDownListView = 2131165196;
        public static final int NotificationSecondaryText = 2131165201;
        public static final int NotificationSubjectText = 2131165202;
        public static final int BannerTitleText = 2131165204;
        public static final int BannerContentText = 2131165205;
        public static final int MmsHoloTheme = 2131165194;

    }

    public static final class drawable {
        public static final int black = 2130837519;
        public static final int curtain_color = 2130838725;
        public static final int group = 2130838574;
        public static final int holo_blue_light_trans = 2130838716;
        public static final int ic_contact_picture = 2130838597;
        public static final int ic_launcher = 2130838601;
        public static final int regular_wallpaper = 2130838681;
        public static final int transparent = 2130838702;
        public static final int white = 2130838713;
    }
}
