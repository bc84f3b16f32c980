package com.sydaria.livelibrary;

public final class R {

    public static final class attr {
        public static final int font = 2130968820;
        public static final int fontProviderAuthority = 2130968822;
        public static final int fontProviderCerts = 2130968823;
        public static final int fontProviderFetchStrategy = 2130968824;
        public static final int fontProviderFetchTimeout = 2130968825;
        public static final int fontProviderPackage = 2130968826;
        public static final int fontProviderQuery = 2130968827;
        public static final int fontStyle = 2130968828;
        public static final int fontWeight = 2130968829;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int colorAccent = 2131099744;
        public static final int colorPrimary = 2131099745;
        public static final int colorPrimaryDark = 2131099746;
        public static final int notification_action_color_filter = 2131099897;
        public static final int notification_icon_bg_color = 2131099898;
        public static final int notification_material_background_media_default_color = 2131099899;
        public static final int primary_text_default_material_dark = 2131099916;
        public static final int ripple_material_light = 2131099929;
        public static final int secondary_text_default_material_dark = 2131099930;
        public static final int secondary_text_default_material_light = 2131099931;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165263;
        public static final int activity_vertical_margin = 2131165264;
        public static final int compat_button_inset_horizontal_material = 2131165272;
        public static final int compat_button_inset_vertical_material = 2131165273;
        public static final int compat_button_padding_horizontal_material = 2131165274;
        public static final int compat_button_padding_vertical_material = 2131165275;
        public static final int compat_control_corner_material = 2131165276;
        public static final int notification_action_icon_size = 2131165438;
        public static final int notification_action_text_size = 2131165439;
        public static final int notification_big_circle_margin = 2131165440;
        public static final int notification_content_margin_start = 2131165441;
        public static final int notification_large_icon_height = 2131165442;
        public static final int notification_large_icon_width = 2131165443;
        public static final int notification_main_column_padding_top = 2131165444;
        public static final int notification_media_narrow_margin = 2131165445;
        public static final int notification_right_icon_size = 2131165446;
        public static final int notification_right_side_padding_top = 2131165447;
        public static final int notification_small_icon_background_padding = 2131165448;
        public static final int notification_small_icon_size_as_large = 2131165449;
        public static final int notification_subtext_size = 2131165450;
        public static final int notification_top_pad = 2131165451;
        public static final int notification_top_pad_large_text = 2131165452;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231642;
        public static final int notification_bg = 2131231643;
        public static final int notification_bg_low = 2131231646;
        public static final int notification_bg_low_normal = 2131231647;
        public static final int notification_bg_low_pressed = 2131231648;
        public static final int notification_bg_normal = 2131231649;
        public static final int notification_bg_normal_pressed = 2131231650;
        public static final int notification_icon_background = 2131231651;
        public static final int notification_template_icon_bg = 2131231652;
        public static final int notification_template_icon_low_bg = 2131231653;
        public static final int notification_tile_bg = 2131231654;
        public static final int notify_panel_notification_icon_bg = 2131231655;
    }

    public static final class id {
        public static final int action0 = 2131296279;
        public static final int action_container = 2131296288;
        public static final int action_divider = 2131296290;
        public static final int action_image = 2131296291;
        public static final int action_text = 2131296300;
        public static final int actions = 2131296301;
        public static final int async = 2131296391;
        public static final int blocking = 2131296423;
        public static final int cancel_action = 2131296549;
        public static final int chronometer = 2131296585;
        public static final int end_padder = 2131296842;
        public static final int forever = 2131297006;
        public static final int icon = 2131297269;
        public static final int icon_group = 2131297273;
        public static final int info = 2131297319;
        public static final int italic = 2131297585;
        public static final int line1 = 2131297871;
        public static final int line3 = 2131297872;
        public static final int media_actions = 2131298011;
        public static final int normal = 2131298137;
        public static final int notification_background = 2131298140;
        public static final int notification_main_column = 2131298141;
        public static final int notification_main_column_container = 2131298142;
        public static final int right_icon = 2131298438;
        public static final int right_side = 2131298439;
        public static final int status_bar_latest_event_content = 2131298747;
        public static final int tag_transition_group = 2131298786;
        public static final int text = 2131298810;
        public static final int text2 = 2131298812;
        public static final int time = 2131298842;
        public static final int title = 2131298849;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361798;
        public static final int status_bar_notification_info_maxnum = 2131361816;
    }

    public static final class layout {
        public static final int activity_live = 2131427456;
        public static final int notification_action = 2131427906;
        public static final int notification_action_tombstone = 2131427907;
        public static final int notification_media_action = 2131427909;
        public static final int notification_media_cancel_action = 2131427910;
        public static final int notification_template_big_media = 2131427911;
        public static final int notification_template_big_media_custom = 2131427912;
        public static final int notification_template_big_media_narrow = 2131427913;
        public static final int notification_template_big_media_narrow_custom = 2131427914;
        public static final int notification_template_custom_big = 2131427915;
        public static final int notification_template_icon_group = 2131427916;
        public static final int notification_template_lines_media = 2131427917;
        public static final int notification_template_media = 2131427918;
        public static final int notification_template_media_custom = 2131427919;
        public static final int notification_template_part_chronometer = 2131427920;
        public static final int notification_template_part_time = 2131427921;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558443;
    }

    public static final class string {
        public static final int app_name = 2131689570;
        public static final int status_bar_notification_info_overflow = 2131690258;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755291;
        public static final int TextAppearance_Compat_Notification_Info = 2131755292;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755293;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755294;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755295;
        public static final int TextAppearance_Compat_Notification_Media = 2131755296;
        public static final int TextAppearance_Compat_Notification_Time = 2131755297;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755298;
        public static final int TextAppearance_Compat_Notification_Title = 2131755299;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755300;
        public static final int Widget_Compat_NotificationActionContainer = 2131755442;
        public static final int Widget_Compat_NotificationActionText = 2131755443;
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
