package com.sample.amazon.asbuilibrary;

public final class R {

    public static final class id {
        public static final int background = 2131755236;
        public static final int carousel_cover_holder = 2131755015;
        public static final int carousel_id = 2131755187;
        public static final int carousel_nestedlist_item = 2131755016;
        public static final int carousel_view_debug_color = 2131755017;
        public static final int carousel_view_item_tag = 2131755018;
        public static final int carousel_view_view_type = 2131755019;
        public static final int center = 2131755066;
        public static final int description_text = 2131755384;
        public static final int failed_loading_title = 2131755339;
        public static final int failure_container = 2131755338;
        public static final int filter_spinner = 2131755237;
        public static final int flex = 2131755067;
        public static final int horizontal = 2131755046;
        public static final int icon_and_category_name = 2131755188;
        public static final int left = 2131755068;
        public static final int loading_carousel_container = 2131755347;
        public static final int loading_spinner = 2131755180;
        public static final int loading_text = 2131755348;
        public static final int mini_details_container = 2131755238;
        public static final int more_info_button = 2131755383;
        public static final int palette_container = 2131755196;
        public static final int palette_listview = 2131755197;
        public static final int progress_bar = 2131755240;
        public static final int progress_filler = 2131755241;
        public static final int retry_button = 2131755340;
        public static final int ribbon_category_name_view = 2131755191;
        public static final int ribbon_icon_view = 2131755189;
        public static final int ribbon_icon_view_image = 2131755190;
        public static final int ribbon_item_number_view_ll = 2131755192;
        public static final int stub_import = 2131755233;
        public static final int stub_view = 2131755234;
        public static final int noGradient = 2131755045;
        public static final int eachLine = 2131755044;
        public static final int vertical = 2131755047;
        public static final int ribbon_item_number_view_numerator = 2131755193;
        public static final int paging_carousel_id = 2131755235;
        public static final int ribbon_item_number_view_denominator = 2131755195;
        public static final int ribbon_item_number_view_seperator = 2131755194;
        public static final int instruction_text_2 = 2131755387;
        public static final int instruction_text_1 = 2131755385;
        public static final int hidden_options_hint = 2131755389;
        public static final int instruction_image = 2131755386;
        public static final int title_ribbon_layout = 2131755186;
        public static final int tombstone_text = 2131755468;
        public static final int hint_divider = 2131755388;
        public static final int allText = 2131755043;
    }

    public static final class drawable {
        public static final int play_button_focused = 2130838014;
        public static final int activity_background = 2130837586;
        public static final int hurley_hint_play_pause = 2130837745;
        public static final int list_background_selector = 2130837952;
        public static final int ic_launcher = 2130837838;
        public static final int stack_shadow_12 = 2130838112;
        public static final int system_button_default = 2130838118;
        public static final int system_button_focused = 2130838119;
        public static final int box_art_shadow_browse = 2130837603;
        public static final int carousel_bg = 2130837608;
        public static final int carousel_item_bg = 2130837610;
        public static final int tombstone_bg = 2130838121;
        public static final int metacritic = 2130837974;
        public static final int star_full = 2130838114;
        public static final int star_empty = 2130838113;
        public static final int star_rating = 2130838115;
        public static final int home_emptyfragment_ribbon = 2130837744;
        public static final int box_art_shadow_browse_focused = 2130837604;
        public static final int box_art_shadow_home = 2130837605;
        public static final int channel_item_gradient = 2130837622;
        public static final int channel_item_gradient9 = 2130837623;
        public static final int monolith_default = 2130837981;
        public static final int monolith_focused = 2130837982;
        public static final int mini_detail_button_background = 2130837978;
        public static final int list_ribbon_rpg = 2130837953;
        public static final int listview_selector_focused = 2130837954;
        public static final int carousel_black_ribbon = 2130837609;
        public static final int mini_details_more_info = 2130837979;
        public static final int spinner_background = 2130838107;
        public static final int content_related_button_more_info_focused = 2130837702;
        public static final int loading_tile_bg = 2130837955;
        public static final int loading_tile_fg = 2130837956;
        public static final int settings_check_mark_selected = 2130838090;
        public static final int text_underlay_gradient_small = 2130838120;
        public static final int settings_check_mark_focused = 2130838089;
        public static final int meatcrumb_ribbon_segment_01 = 2130837959;
        public static final int home_bg = 2130837743;
        public static final int content_related_button_more_info = 2130837701;
        public static final int content_related_button_mi_pressed = 2130837700;
        public static final int details_list_selector = 2130837715;
        public static final int focused_content_label_rbg = 2130837735;
        public static final int default_content_label_rbg = 2130837704;
    }

    public static final class dimen {
        public static final int breadcrumb_left_margin = 2131427493;
        public static final int activity_vertical_margin = 2131427458;
        public static final int carousel_1d_mini_details_top = 2131427514;
        public static final int breadcrumb_height = 2131427490;
        public static final int carousel_view_2d_margin_left = 2131427522;
        public static final int breadcrumb_padding = 2131427503;
        public static final int carousel_fragment_2d_padding_top = 2131427517;
        public static final int carousel_view_2d_margin_top = 2131427524;
        public static final int breadcrumb_medium_number_view_width = 2131427494;
        public static final int breadcrumb_top_margin = 2131427505;
        public static final int breadcrumb_small_number_view_width = 2131427504;
        public static final int menu_width = 2131427689;
        public static final int carousel_view_2d_margin_top_in_pivot = 2131427525;
        public static final int activity_horizontal_margin = 2131427392;
        public static final int banner_left_padding = 2131427479;
        public static final int banner_play_button_top_padding = 2131427480;
        public static final int banner_subtitle_text_shadow_size = 2131427481;
        public static final int banner_subtitle_text_size = 2131427482;
        public static final int banner_subtitle_text_top_padding = 2131427483;
        public static final int banner_title_text_shadow_size = 2131427484;
        public static final int banner_title_text_size = 2131427485;
        public static final int banner_title_text_top_padding = 2131427486;
        public static final int banner_underlay_height = 2131427487;
        public static final int breadcrumb_category_portion_left_padding = 2131427488;
        public static final int breadcrumb_category_portion_right_padding = 2131427489;
        public static final int breadcrumb_large_number_view_width = 2131427491;
        public static final int breadcrumb_left_invisible_value = 2131427492;
        public static final int breadcrumb_name_text_size = 2131427495;
        public static final int breadcrumb_number_left_padding = 2131427496;
        public static final int breadcrumb_number_portion_center_textview_width = 2131427497;
        public static final int breadcrumb_number_portion_left_margin = 2131427498;
        public static final int breadcrumb_number_portion_left_textview_width = 2131427499;
        public static final int breadcrumb_number_portion_right_textview_width = 2131427500;
        public static final int breadcrumb_number_portion_text_size = 2131427501;
        public static final int breadcrumb_number_right_padding = 2131427502;
        public static final int breadcrumb_xlarge_number_view_width = 2131427506;
        public static final int breadcrumb_xxlarge_number_view_width = 2131427507;
        public static final int carousel_1d_margin_top = 2131427513;
        public static final int carousel_cover_target_height = 2131427515;
        public static final int carousel_cover_unselected_height = 2131427516;
        public static final int carousel_item_view_max_dim_amount = 2131427518;
        public static final int carousel_shadow_margin = 2131427519;
        public static final int carousel_stack_selected_spacing = 2131427520;
        public static final int carousel_stack_unselected_spacing = 2131427521;
        public static final int carousel_view_2d_margin_right = 2131427523;
        public static final int carousel_view_cover_target_height = 2131427526;
        public static final int cover_default_drop_shadow_height = 2131427602;
        public static final int cover_default_drop_shadow_width = 2131427603;
        public static final int cover_default_home_drop_shadow_height = 2131427604;
        public static final int cover_default_home_drop_shadow_width = 2131427605;
        public static final int cover_focused_drop_shadow_width = 2131427606;
        public static final int cover_stack_drop_shadow_width = 2131427607;
        public static final int empty_carousel_left_margin = 2131427636;
        public static final int empty_carousel_width = 2131427637;
        public static final int item_carousel_left_position = 2131427663;
        public static final int item_carousel_view_spacing = 2131427664;
        public static final int item_view_poster_preview_height = 2131427668;
        public static final int left_nav_expanded_width = 2131427670;
        public static final int menu_item_height = 2131427681;
        public static final int menu_item_width = 2131427686;
        public static final int mini_detail_button_height = 2131427690;
        public static final int mini_detail_button_meta_data_padding = 2131427691;
        public static final int mini_detail_button_watchlist_width = 2131427692;
        public static final int mini_detail_description_height = 2131427693;
        public static final int mini_detail_description_line_descent = 2131427694;
        public static final int mini_detail_description_line_height = 2131427695;
        public static final int mini_detail_description_max_width = 2131427696;
        public static final int mini_detail_meta_data_padding = 2131427697;
        public static final int mini_detail_metadata_height = 2131427698;
        public static final int mini_detail_metadata_padding_top = 2131427699;
        public static final int mini_detail_metadata_person_role_padding_top = 2131427700;
        public static final int mini_detail_remove_from_list_width = 2131427701;
        public static final int mini_detail_title_max_width = 2131427702;
        public static final int mini_detail_top_padding = 2131427703;
        public static final int mini_details_hidden_options_spacing = 2131427704;
        public static final int play_button_padding = 2131427726;
        public static final int tombstone_height = 2131427765;
        public static final int tombstone_margin_left = 2131427766;
        public static final int tombstone_text_side_padding = 2131427767;
        public static final int tombstone_width = 2131427768;
        public static final int tv_safe_padding = 2131427771;
        public static final int ux_gutter_1en = 2131427772;
        public static final int ux_gutter_hairline = 2131427773;
        public static final int ux_gutter_narrow = 2131427774;
        public static final int ux_gutter_wide = 2131427775;
        public static final int ux_leading_Large = 2131427776;
        public static final int ux_leading_Medium = 2131427777;
        public static final int ux_leading_Small = 2131427778;
        public static final int ux_leading_XLarge = 2131427779;
    }

    public static final class attr {
        public static final int collapsed_spacing = 2130772330;
        public static final int expanded_spacing = 2130772332;
        public static final int preferenceFragmentStyle = 2130772387;
        public static final int revealed_spacing = 2130772331;
        public static final int rollupViewStyle = 2130772005;
        public static final int stack_size = 2130772333;
        public static final int orientation = 2130772004;
        public static final int visible_items = 2130772334;
        public static final int CustomTextView = 2130772400;
        public static final int bottomColor = 2130771969;
        public static final int checkBoxPreferenceStyle = 2130772391;
        public static final int click_background = 2130772240;
        public static final int constant_spacing = 2130772234;
        public static final int content_size = 2130772219;
        public static final int dialogPreferenceStyle = 2130772393;
        public static final int editTextPreferenceStyle = 2130772394;
        public static final int enable_bump_at_start = 2130772210;
        public static final int enable_long_scroll = 2130772209;
        public static final int flex_padding_end_selected = 2130772215;
        public static final int flex_padding_end_unselected = 2130772217;
        public static final int flex_padding_start_selected = 2130772214;
        public static final int flex_padding_start_unselected = 2130772216;
        public static final int font = 2130771975;
        public static final int gradientType = 2130771976;
        public static final int ignore_focus_scale = 2130772236;
        public static final int jumping_allowed = 2130772231;
        public static final int keep_left_aligned = 2130772239;
        public static final int list_end_padding = 2130772228;
        public static final int list_start_padding = 2130772227;
        public static final int long_scroll_selector_target_offset = 2130772229;
        public static final int long_scroll_speed = 2130772211;
        public static final int long_scroll_threshold = 2130772213;
        public static final int long_scroll_transition_duration = 2130772212;
        public static final int minSpacing = 2130772222;
        public static final int name = 2130772207;
        public static final int no_recycle = 2130772235;
        public static final int preferenceCategoryStyle = 2130772388;
        public static final int preferenceFrameLayoutStyle = 2130772399;
        public static final int preferenceInformationStyle = 2130772390;
        public static final int preferenceLayoutChild = 2130772396;
        public static final int preferencePanelStyle = 2130772397;
        public static final int preferenceScreenStyle = 2130772386;
        public static final int preferenceStyle = 2130772389;
        public static final int resizing_children = 2130772230;
        public static final int ringtonePreferenceStyle = 2130772395;
        public static final int scale_animated = 2130772233;
        public static final int scale_duration = 2130772232;
        public static final int scale_view_id = 2130772237;
        public static final int selected_item_scale = 2130772223;
        public static final int selected_item_spacing = 2130772221;
        public static final int selected_position_from_top = 2130772258;
        public static final int selection_alignment = 2130772225;
        public static final int selection_offset = 2130772226;
        public static final int shadowColors = 2130772265;
        public static final int spacing = 2130772220;
        public static final int stop_animation_on_enter = 2130772238;
        public static final int switchPreferenceStyle = 2130772398;
        public static final int tap_scroll_duration = 2130772208;
        public static final int unselected_item_scale = 2130772224;
        public static final int v_scale_origin = 2130772218;
        public static final int xLineOffset = 2130772007;
        public static final int yesNoPreferenceStyle = 2130772392;
    }

    public static final class string {
        public static final int channel_item_title_font = 2131296459;
        public static final int channel_item_subtitle_font = 2131296458;
        public static final int channel_item_adorners_font = 2131296457;
        public static final int add_to_watchlist = 2131296343;
        public static final int app_name = 2131296344;
        public static final int category_carousel_samples = 2131296381;
        public static final int category_detail_samples = 2131296382;
        public static final int category_keyboard_samples = 2131296383;
        public static final int category_stacks_samples = 2131296384;
        public static final int content_description_category_icon = 2131296472;
        public static final int content_description_progress_bar = 2131296473;
        public static final int cover_content_description = 2131296475;
        public static final int detail_num_reviews = 2131296487;
        public static final int director = 2131296488;
        public static final int empty_carousel_subtext = 2131296490;
        public static final int empty_carousel_text = 2131296491;
        public static final int extra_content = 2131296493;
        public static final int extra_tab = 2131296494;
        public static final int failed_loading = 2131296496;
        public static final int input_extra_backLabel = 2131296501;
        public static final int input_extra_description = 2131296502;
        public static final int input_extra_fieldCount = 2131296503;
        public static final int input_extra_fieldNumber = 2131296504;
        public static final int input_extra_hint = 2131296505;
        public static final int input_extra_label = 2131296506;
        public static final int input_extra_nextLabel = 2131296507;
        public static final int input_extra_type = 2131296508;
        public static final int input_extra_type_card = 2131296509;
        public static final int input_extra_type_email = 2131296510;
        public static final int input_extra_type_wifi = 2131296511;
        public static final int kbsample_button_label = 2131296513;
        public static final int kbsample_description = 2131296514;
        public static final int kbsample_field_email_description = 2131296515;
        public static final int kbsample_field_email_hint = 2131296516;
        public static final int kbsample_field_email_label = 2131296517;
        public static final int kbsample_field_name_backLabel = 2131296518;
        public static final int kbsample_field_name_description = 2131296519;
        public static final int kbsample_field_name_hint = 2131296520;
        public static final int kbsample_field_name_label = 2131296521;
        public static final int kbsample_field_password_description = 2131296522;
        public static final int kbsample_field_password_hint = 2131296523;
        public static final int kbsample_field_password_label = 2131296524;
        public static final int kbsample_field_phone_description = 2131296525;
        public static final int kbsample_field_phone_hint = 2131296526;
        public static final int kbsample_field_phone_label = 2131296527;
        public static final int kbsample_field_pin_description = 2131296528;
        public static final int kbsample_field_pin_hint = 2131296529;
        public static final int kbsample_field_pin_label = 2131296530;
        public static final int kbsample_field_pin_nextLabel = 2131296531;
        public static final int kbsample_title = 2131296532;
        public static final int menu_carousel_sample = 2131296534;
        public static final int menu_details_sample = 2131296535;
        public static final int menu_keyboard_input_sample = 2131296536;
        public static final int menu_keyboard_webview_sample = 2131296537;
        public static final int menu_keyboard_wizard_sample = 2131296538;
        public static final int menu_paging_sample = 2131296539;
        public static final int menu_stacks_first_sample = 2131296540;
        public static final int menu_stacks_fourth_sample = 2131296541;
        public static final int menu_stacks_second_sample = 2131296542;
        public static final int menu_stacks_third_sample = 2131296543;
        public static final int more_info = 2131296547;
        public static final int overview_content = 2131296558;
        public static final int overview_tab = 2131296559;
        public static final int ownership_text_movies_own = 2131296560;
        public static final int ownership_text_movies_rent = 2131296561;
        public static final int ownership_text_tv_own_season = 2131296562;
        public static final int pipe = 2131296564;
        public static final int play_button_content_description = 2131296565;
        public static final int poster_description = 2131296566;
        public static final int press_and_hold_for_more_options = 2131296567;
        public static final int press_hint_divider = 2131296568;
        public static final int press_to = 2131296569;
        public static final int retry = 2131296577;
        public static final int starring = 2131296585;
        public static final int title_ribbon_num_titles_format_string = 2131296591;
        public static final int video_quality_description = 2131296599;
        public static final int video_rating_description = 2131296600;
    }

    public static final class style {
        public static final int Widget_ItemCarouselView = 2131493486;
        public static final int Widget_CarouselView = 2131493475;
        public static final int Widget_Carousel2DView = 2131493474;
        public static final int Widget_PivotContentItem = 2131493509;
        public static final int borderless_dialog = 2131493511;
        public static final int ActivityAnimation = 2131493018;
        public static final int AppTheme = 2131493026;
        public static final int DetailsMenuListItem = 2131493116;
        public static final int DialogListView = 2131493118;
        public static final int EmptyCarouselSubtext = 2131493119;
        public static final int EmptyCarouselText = 2131493120;
        public static final int LauncherAppTheme = 2131493147;
        public static final int MiniDetails = 2131493184;
        public static final int MiniDetails_AirDate = 2131493185;
        public static final int MiniDetails_Button = 2131493186;
        public static final int MiniDetails_Button_Plain = 2131493187;
        public static final int MiniDetails_Description = 2131493188;
        public static final int MiniDetails_DescriptionTitle = 2131493189;
        public static final int MiniDetails_Instructions = 2131493190;
        public static final int MiniDetails_KnownFor = 2131493191;
        public static final int MiniDetails_MetaDataTitle = 2131493192;
        public static final int MiniDetails_MetaDataValue = 2131493193;
        public static final int MiniDetails_PersonName = 2131493194;
        public static final int MiniDetails_PersonRole = 2131493195;
        public static final int MiniDetails_RatingCount = 2131493196;
        public static final int MiniDetails_Runtime = 2131493197;
        public static final int MiniDetails_Seasons = 2131493198;
        public static final int MiniDetails_SmallTitleText = 2131493199;
        public static final int MiniDetails_Title = 2131493200;
        public static final int MiniDetails_Year = 2131493201;
        public static final int Theme_DoublePaneSettingsCard = 2131493385;
        public static final int Theme_SinglePaneSettingsCard = 2131493391;
        public static final int Widget = 2131493403;
        public static final int Widget_CoverCarouselView = 2131493476;
        public static final int Widget_ItemCarouselView_Details_MoreLikeThis = 2131493487;
        public static final int Widget_ItemCarouselView_Details_MoreLikeThis_Popup = 2131493488;
        public static final int Widget_ItemCarouselView_MoreLikeThis = 2131493489;
        public static final int Widget_RatingBar = 2131493510;
        public static final int coverBanner = 2131493522;
        public static final int coverBanner_Text = 2131493523;
        public static final int coverBanner_Title = 2131493524;
        public static final int filter_view = 2131493525;
        public static final int glowy_text = 2131493526;
        public static final int ribbon_category_name = 2131493527;
        public static final int ribbon_icon_view = 2131493528;
        public static final int ribbon_item_number = 2131493529;
        public static final int ribbon_item_number_view_denominator = 2131493530;
        public static final int ribbon_item_number_view_ll = 2131493531;
        public static final int ribbon_item_number_view_numerator = 2131493532;
        public static final int ribbon_item_number_view_seperator = 2131493533;
        public static final int tombstoneText = 2131493534;
    }

    public static final class layout {
        public static final int bread_crumb_ribbon = 2130968615;
        public static final int carousel_progress = 2130968625;
        public static final int failed_loading_data = 2130968665;
        public static final int loading_1d_carousel = 2130968682;
        public static final int carousel_2d_row = 2130968621;
        public static final int mini_details_layout = 2130968701;
        public static final int screen_spinner = 2130968739;
        public static final int carousel_fragment_1d = 2130968622;
        public static final int tombstone_text = 2130968760;
        public static final int carousel_fragment_2d = 2130968623;
        public static final int palette_listview = 2130968721;
    }


    public static final class integer {
        public static final int bread_crumb_animation_delay_ms = 2131558406;
        public static final int bread_crumb_icon_flyout_duration_ms = 2131558408;
        public static final int transition_animation_duration = 2131558431;
        public static final int highlight_time_ms = 2131558422;
        public static final int global_nav_bar_icon_segment_ms = 2131558420;
        public static final int mini_details_animation_duration_ms = 2131558424;
        public static final int diamond_animation_ms = 2131558418;
        public static final int show_last_char_delay_ms = 2131558429;
        public static final int carousel_view_fade_duration = 2131558412;
        public static final int bread_crumb_animation_duration_ms = 2131558407;
        public static final int carousel_scroller_1d_items_on_screen_without_scroll = 2131558410;
        public static final int carousel_scroller_2d_items_on_screen_without_scroll = 2131558411;
        public static final int click_down_duration_ms = 2131558413;
        public static final int click_up_duration_ms = 2131558414;
        public static final int global_nav_animation_latency_correction_ms = 2131558419;
        public static final int icon_animation_ms = 2131558423;
        public static final int pulse_animation_duration_ms = 2131558428;
        public static final int zoom_list_duration_ms = 2131558432;
    }
    
    public static final class anim {
        public static final int click_bounce_animation = 2131034122;
    }

    public static final class color {
        public static final int banner_title_shadow = 2131689525;
        public static final int bg_grad_end = 2131689526;
        public static final int bg_grad_start = 2131689527;
        public static final int bottom_preference_text = 2131689777;
        public static final int breadcrumb_ribbon_denominator_text_color = 2131689541;
        public static final int breadcrumb_ribbon_name_text_color = 2131689542;
        public static final int breadcrumb_ribbon_numerator_text_color = 2131689543;
        public static final int carousel_bg_grad_end = 2131689556;
        public static final int carousel_bg_grad_start = 2131689557;
        public static final int cover_banner_text = 2131689615;
        public static final int cover_banner_title = 2131689616;
        public static final int cover_banner_title_shadow = 2131689617;
        public static final int defocused_overlay = 2131689621;
        public static final int details_option_text_color_bottom = 2131689784;
        public static final int details_option_text_color_top = 2131689785;
        public static final int dialog_text = 2131689639;
        public static final int divider_color = 2131689644;
        public static final int expanded_details_title = 2131689786;
        public static final int listview_background = 2131689678;
        public static final int listview_selector = 2131689788;
        public static final int listview_title = 2131689679;
        public static final int mini_details_button_text = 2131689789;
        public static final int ownership_banner_text = 2131689699;
        public static final int preference_text_selected = 2131689710;
        public static final int preference_text_selected_bottom = 2131689711;
        public static final int preference_text_selected_top = 2131689712;
        public static final int preference_text_unselected = 2131689713;
        public static final int preference_text_unselected_bottom = 2131689714;
        public static final int preference_text_unselected_top = 2131689715;
        public static final int primary_app_color = 2131689716;
        public static final int progress_bar_total = 2131689725;
        public static final int progress_bar_watched = 2131689726;
        public static final int right_pane = 2131689727;
        public static final int semi_transparent_background_light = 2131689738;
        public static final int title_color = 2131689748;
        public static final int tombstone_text = 2131689798;
        public static final int tombstone_text_focused = 2131689749;
        public static final int tombstone_text_shadow = 2131689750;
        public static final int tombstone_text_shadow_color_selector = 2131689799;
        public static final int tombstone_text_unfocused = 2131689751;
        public static final int top_preference_text = 2131689800;
        public static final int ux_LowPriorityTextColor = 2131689755;
        public static final int ux_MiniDMetaDataTextColor = 2131689756;
        public static final int ux_baseTextColor = 2131689757;
        public static final int ux_descriptionTextColor = 2131689758;
        public static final int ux_focusedButtonTextColor = 2131689759;
        public static final int ux_highlight_text_color = 2131689760;
        public static final int ux_shadow_color = 2131689761;
        public static final int ux_topPriorityText = 2131689762;
    }

    public static final class array {
        public static final int array_name = 2131623936;
    }


    public static final class styleable {
        public  static final int[] CarouselView = new int[]{
                R.attr.orientation,
                0x7f0100ef,
                0x7f0100f0,
                0x7f0100f1,
                0x7f0100f2,
                0x7f0100f3,
                0x7f0100f4,
                0x7f0100f5,
                0x7f0100f6,
                0x7f0100f7,
                0x7f0100f8,
                0x7f0100f9,
                0x7f0100fa,
                0x7f0100fb,
                0x7f0100fc,
                0x7f0100fd,
                0x7f0100fe,
                0x7f0100ff,
                0x7f010100,
                0x7f010101,
                0x7f010102,
                0x7f010103,
                0x7f010104,
                0x7f010105,
                0x7f010106,
                0x7f010107,
                0x7f010108,
                0x7f010109,
                0x7f01010a,
                0x7f01010b,
                0x7f01010c,
                0x7f01010d,
                0x7f01010e,
                0x7f01010f,
        };
        public static final int CarouselView_orientation = 0x00000000;
        public static final int CarouselView_name = 0x00000001;
        public static final int CarouselView_tap_scroll_duration = 0x00000002;
        public static final int CarouselView_enable_long_scroll = 0x00000003;
        public static final int CarouselView_enable_bump_at_start = 0x00000004;
        public static final int CarouselView_long_scroll_speed = 0x00000005;
        public static final int CarouselView_long_scroll_transition_duration = 0x00000006;
        public static final int CarouselView_long_scroll_threshold = 0x00000007;
        public static final int CarouselView_flex_padding_start_selected = 0x00000008;
        public static final int CarouselView_flex_padding_end_selected = 0x00000009;
        public static final int CarouselView_flex_padding_start_unselected = 0x0000000a;
        public static final int CarouselView_flex_padding_end_unselected = 0x0000000b;
        public static final int CarouselView_v_scale_origin = 0x0000000c;
        public static final int CarouselView_content_size = 0x0000000d;
        public static final int CarouselView_spacing = 0x0000000e;
        public static final int CarouselView_selected_item_spacing = 0x0000000f;
        public static final int CarouselView_minSpacing = 0x00000010;
        public static final int CarouselView_selected_item_scale = 0x00000011;
        public static final int CarouselView_unselected_item_scale = 0x00000012;
        public static final int CarouselView_selection_alignment = 0x00000013;
        public static final int CarouselView_selection_offset = 0x00000014;
        public static final int CarouselView_list_start_padding = 0x00000015;
        public static final int CarouselView_list_end_padding = 0x00000016;
        public static final int CarouselView_long_scroll_selector_target_offset = 0x00000017;
        public static final int CarouselView_resizing_children = 0x00000018;
        public static final int CarouselView_jumping_allowed = 0x00000019;
        public static final int CarouselView_scale_duration = 0x0000001a;
        public static final int CarouselView_scale_animated = 0x0000001b;
        public static final int CarouselView_constant_spacing = 0x0000001c;
        public static final int CarouselView_no_recycle = 0x0000001d;
        public static final int CarouselView_ignore_focus_scale = 0x0000001e;
        public static final int CarouselView_scale_view_id = 0x0000001f;
        public static final int CarouselView_stop_animation_on_enter = 0x00000020;
        public static final int CarouselView_keep_left_aligned = 0x00000021;

        public static final int[] RollupView = new int[]{
        	0x7f01016a,
        	0x7f01016b,
        	0x7f01016c,
        	0x7f01016d,
        	0x7f01016e,
        };
        public static final int RollupView_collapsed_spacing = 0;
        public static final int RollupView_expanded_spacing = 2;
        public static final int RollupView_revealed_spacing = 1;
        public static final int RollupView_stack_size = 3;
        public static final int RollupView_visible_items = 4;


        public static final int[] Theme = new int[]{
        	0x7f0101a2,
        	0x7f0101a3,
        	0x7f0101a4,
        	0x7f0101a5,
        	0x7f0101a6,
        	0x7f0101a7,
        	0x7f0101a8,
        	0x7f0101a9,
        	0x7f0101aa,
        	0x7f0101ab,
        	0x7f0101ac,
        	0x7f0101ad,
        	0x7f0101ae,
        	0x7f0101af,
        	0x7f0101b0,

        };
        public static final int Theme_preferenceScreenStyle = 0;
        public static final int Theme_preferenceFragmentStyle = 1;
        public static final int Theme_preferenceCategoryStyle = 2;
        public static final int Theme_preferenceStyle = 3;
        public static final int Theme_preferenceInformationStyle = 4;
        public static final int Theme_checkBoxPreferenceStyle = 5;
        public static final int Theme_yesNoPreferenceStyle = 6;
        public static final int Theme_dialogPreferenceStyle = 7;
        public static final int Theme_editTextPreferenceStyle = 8;
        public static final int Theme_ringtonePreferenceStyle = 9;
        public static final int Theme_preferenceLayoutChild = 10;
        public static final int Theme_preferencePanelStyle = 11;
        public static final int Theme_switchPreferenceStyle = 12;
        public static final int Theme_preferenceFrameLayoutStyle = 13;
        public static final int Theme_CustomTextView = 14;
        
        

        public static final int[] ClickAnimation = new int[]{
        	0x7f010110,
        };
        public static final int ClickAnimation_click_background = 0;

        public  static final int[] ConditionalFocusListView = new int[]{
        	0x7f010122,
        };
        public static final int ConditionalFocusListView_selected_position_from_top = 0;
        
        public static final int[] CustomTextView = new int[]{
        	0x01010162,
        	0x01010163,
        	0x01010164,
        	0x7f010129
        };
        public static final int CustomTextView_android_shadowDx = 0;   // 0x00000000
        public static final int CustomTextView_android_shadowDy = 1;   // 0x00000001
        public static final int CustomTextView_android_shadowRadius = 2; // 0x00000002
        public static final int CustomTextView_shadowColors = 3; 
        
        public static final int[] FontableButton = new int[]{
        	0x7f010003,
        	0x7f010007
        };
        public static final int FontableButton_font = 1;
        public static final int FontableTextView_font = 1;
        
        public static final int[] FontableTextView = new int[]{
        	0x7f010003,
        	0x7f010007
        };
        
        
        public static final int[] GradientText = new int[]{
        	0x7f010001,
        	0x7f010007,
        	0x7f010008,
        	0x7f010027
        };
        public static final int GradientText_bottomColor = 0;
        public static final int GradientText_font = 1;
        public static final int GradientText_gradientType = 2;
        public static final int GradientText_xLineOffset = 3;
        
        
        
    }
}
