package com.facebook.bidding;

public final class R {
    private R() {}

    public static final class attr {
        public static final int adSize = 2130772003;
        public static final int adSizes = 2130772004;
        public static final int adUnitId = 2130772005;
        public static final int buttonSize = 2130772237;
        public static final int circleCrop = 2130772198;
        public static final int colorScheme = 2130772238;
        public static final int fastScrollEnabled = 2130772219;
        public static final int fastScrollHorizontalThumbDrawable = 2130772222;
        public static final int fastScrollHorizontalTrackDrawable = 2130772223;
        public static final int fastScrollVerticalThumbDrawable = 2130772220;
        public static final int fastScrollVerticalTrackDrawable = 2130772221;
        public static final int font = 2130772190;
        public static final int fontProviderAuthority = 2130772183;
        public static final int fontProviderCerts = 2130772186;
        public static final int fontProviderFetchStrategy = 2130772187;
        public static final int fontProviderFetchTimeout = 2130772188;
        public static final int fontProviderPackage = 2130772184;
        public static final int fontProviderQuery = 2130772185;
        public static final int fontStyle = 2130772189;
        public static final int fontWeight = 2130772191;
        public static final int imageAspectRatio = 2130772197;
        public static final int imageAspectRatioAdjust = 2130772196;
        public static final int layoutManager = 2130772215;
        public static final int reverseLayout = 2130772217;
        public static final int scopeUris = 2130772239;
        public static final int spanCount = 2130772216;
        public static final int stackFromEnd = 2130772218;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131296256;

        private bool() {}
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131361928;
        public static final int common_google_signin_btn_text_dark_default = 2131361808;
        public static final int common_google_signin_btn_text_dark_disabled = 2131361809;
        public static final int common_google_signin_btn_text_dark_focused = 2131361810;
        public static final int common_google_signin_btn_text_dark_pressed = 2131361811;
        public static final int common_google_signin_btn_text_light = 2131361929;
        public static final int common_google_signin_btn_text_light_default = 2131361812;
        public static final int common_google_signin_btn_text_light_disabled = 2131361813;
        public static final int common_google_signin_btn_text_light_focused = 2131361814;
        public static final int common_google_signin_btn_text_light_pressed = 2131361815;
        public static final int common_google_signin_btn_tint = 2131361930;
        public static final int notification_action_color_filter = 2131361807;
        public static final int notification_icon_bg_color = 2131361860;
        public static final int notification_material_background_media_default_color = 2131361861;
        public static final int primary_text_default_material_dark = 2131361866;
        public static final int ripple_material_light = 2131361871;
        public static final int secondary_text_default_material_dark = 2131361872;
        public static final int secondary_text_default_material_light = 2131361873;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131492968;
        public static final int compat_button_inset_vertical_material = 2131492969;
        public static final int compat_button_padding_horizontal_material = 2131492970;
        public static final int compat_button_padding_vertical_material = 2131492971;
        public static final int compat_control_corner_material = 2131492972;
        public static final int fastscroll_default_thickness = 2131492977;
        public static final int fastscroll_margin = 2131492978;
        public static final int fastscroll_minimum_range = 2131492979;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131492987;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131492988;
        public static final int item_touch_helper_swipe_escape_velocity = 2131492989;
        public static final int notification_action_icon_size = 2131492990;
        public static final int notification_action_text_size = 2131492991;
        public static final int notification_big_circle_margin = 2131492992;
        public static final int notification_content_margin_start = 2131492901;
        public static final int notification_large_icon_height = 2131492993;
        public static final int notification_large_icon_width = 2131492994;
        public static final int notification_main_column_padding_top = 2131492902;
        public static final int notification_media_narrow_margin = 2131492903;
        public static final int notification_right_icon_size = 2131492995;
        public static final int notification_right_side_padding_top = 2131492899;
        public static final int notification_small_icon_background_padding = 2131492996;
        public static final int notification_small_icon_size_as_large = 2131492997;
        public static final int notification_subtext_size = 2131492998;
        public static final int notification_top_pad = 2131492999;
        public static final int notification_top_pad_large_text = 2131493000;

        private dimen() {}
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837647;
        public static final int common_google_signin_btn_icon_dark = 2130837648;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837649;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837650;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837651;
        public static final int common_google_signin_btn_icon_disabled = 2130837652;
        public static final int common_google_signin_btn_icon_light = 2130837653;
        public static final int common_google_signin_btn_icon_light_focused = 2130837654;
        public static final int common_google_signin_btn_icon_light_normal = 2130837655;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837656;
        public static final int common_google_signin_btn_text_dark = 2130837657;
        public static final int common_google_signin_btn_text_dark_focused = 2130837658;
        public static final int common_google_signin_btn_text_dark_normal = 2130837659;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837660;
        public static final int common_google_signin_btn_text_disabled = 2130837661;
        public static final int common_google_signin_btn_text_light = 2130837662;
        public static final int common_google_signin_btn_text_light_focused = 2130837663;
        public static final int common_google_signin_btn_text_light_normal = 2130837664;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837665;
        public static final int googleg_disabled_color_18 = 2130837783;
        public static final int googleg_standard_color_18 = 2130837784;
        public static final int notification_action_background = 2130837799;
        public static final int notification_bg = 2130837800;
        public static final int notification_bg_low = 2130837801;
        public static final int notification_bg_low_normal = 2130837802;
        public static final int notification_bg_low_pressed = 2130837803;
        public static final int notification_bg_normal = 2130837804;
        public static final int notification_bg_normal_pressed = 2130837805;
        public static final int notification_icon_background = 2130837806;
        public static final int notification_template_icon_bg = 2130837813;
        public static final int notification_template_icon_low_bg = 2130837814;
        public static final int notification_tile_bg = 2130837807;
        public static final int notify_panel_notification_icon_bg = 2130837808;

        private drawable() {}
    }

    public static final class id {
        public static final int action0 = 2131624236;
        public static final int action_container = 2131624233;
        public static final int action_divider = 2131624240;
        public static final int action_image = 2131624234;
        public static final int action_text = 2131624235;
        public static final int actions = 2131624248;
        public static final int adjust_height = 2131624309;
        public static final int adjust_width = 2131624310;
        public static final int async = 2131624303;
        public static final int auto = 2131624325;
        public static final int blocking = 2131624304;
        public static final int cancel_action = 2131624237;
        public static final int center = 2131624289;
        public static final int chronometer = 2131624245;
        public static final int dark = 2131624326;
        public static final int end_padder = 2131624251;
        public static final int forever = 2131624305;
        public static final int icon = 2131624137;
        public static final int icon_group = 2131624249;
        public static final int icon_only = 2131624322;
        public static final int info = 2131624246;
        public static final int italic = 2131624306;
        public static final int item_touch_helper_previous_elevation = 2131624111;
        public static final int light = 2131624327;
        public static final int line1 = 2131624112;
        public static final int line3 = 2131624113;
        public static final int media_actions = 2131624239;
        public static final int none = 2131624275;
        public static final int normal = 2131624271;
        public static final int notification_background = 2131624247;
        public static final int notification_main_column = 2131624242;
        public static final int notification_main_column_container = 2131624241;
        public static final int radio = 2131624159;
        public static final int right_icon = 2131624250;
        public static final int right_side = 2131624243;
        public static final int standard = 2131624323;
        public static final int status_bar_latest_event_content = 2131624238;
        public static final int text = 2131624125;
        public static final int text2 = 2131624126;
        public static final int time = 2131624244;
        public static final int title = 2131624127;
        public static final int wide = 2131624324;
        public static final int wrap_content = 2131624287;

        private id() {}
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131689474;
        public static final int google_play_services_version = 2131689476;
        public static final int status_bar_notification_info_maxnum = 2131689477;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 2130968663;
        public static final int notification_action_tombstone = 2130968664;
        public static final int notification_media_action = 2130968665;
        public static final int notification_media_cancel_action = 2130968666;
        public static final int notification_template_big_media = 2130968667;
        public static final int notification_template_big_media_custom = 2130968668;
        public static final int notification_template_big_media_narrow = 2130968669;
        public static final int notification_template_big_media_narrow_custom = 2130968670;
        public static final int notification_template_custom_big = 2130968671;
        public static final int notification_template_icon_group = 2130968672;
        public static final int notification_template_lines_media = 2130968673;
        public static final int notification_template_media = 2130968674;
        public static final int notification_template_media_custom = 2130968675;
        public static final int notification_template_part_chronometer = 2130968676;
        public static final int notification_template_part_time = 2130968677;

        private layout() {}
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131558555;
        public static final int common_google_play_services_enable_text = 2131558556;
        public static final int common_google_play_services_enable_title = 2131558557;
        public static final int common_google_play_services_install_button = 2131558558;
        public static final int common_google_play_services_install_text = 2131558559;
        public static final int common_google_play_services_install_title = 2131558560;
        public static final int common_google_play_services_notification_ticker = 2131558562;
        public static final int common_google_play_services_unknown_issue = 2131558563;
        public static final int common_google_play_services_unsupported_text = 2131558564;
        public static final int common_google_play_services_update_button = 2131558565;
        public static final int common_google_play_services_update_text = 2131558566;
        public static final int common_google_play_services_update_title = 2131558567;
        public static final int common_google_play_services_updating_text = 2131558568;
        public static final int common_google_play_services_wear_update_text = 2131558569;
        public static final int common_open_on_phone = 2131558570;
        public static final int common_signin_button_text = 2131558571;
        public static final int common_signin_button_text_long = 2131558572;
        public static final int fcm_fallback_notification_channel_label = 2131558573;
        public static final int s1 = 2131558574;
        public static final int s2 = 2131558575;
        public static final int s3 = 2131558576;
        public static final int s4 = 2131558577;
        public static final int s5 = 2131558578;
        public static final int s6 = 2131558579;
        public static final int status_bar_notification_info_overflow = 2131558582;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131427457;
        public static final int TextAppearance_Compat_Notification_Info = 2131427458;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427459;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427580;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427581;
        public static final int TextAppearance_Compat_Notification_Media = 2131427460;
        public static final int TextAppearance_Compat_Notification_Time = 2131427461;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427462;
        public static final int TextAppearance_Compat_Notification_Title = 2131427463;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427464;
        public static final int Theme_IAPTheme = 2131427599;
        public static final int Widget_Compat_NotificationActionContainer = 2131427465;
        public static final int Widget_Compat_NotificationActionText = 2131427466;

        private style() {}
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 7;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 5;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] AdsAttrs = {2130772002, 2130772003, 2130772004};
        public static final int[] FontFamily = {2130772182, 2130772183, 2130772184, 2130772185, 2130772186, 2130772187};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130772029,
                2130772188, 2130772189, 2130772190, 2130772191};
        public static final int[] LoadingImageView = {2130772195, 2130772196, 2130772197};
        public static final int[] RecyclerView = {16842948, 16842993, 2130772214, 2130772215, 2130772216, 2130772217,
                2130772218, 2130772219, 2130772220, 2130772221, 2130772222};
        public static final int[] SignInButton = {2130772236, 2130772237, 2130772238};

        private styleable() {}
    }
}
