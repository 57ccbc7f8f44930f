package com.didichuxing.omega.nc;

public final class R {
    private R() {}

    public static final class attr {
        public static final int font = 2130969262;
        public static final int fontProviderAuthority = 2130969264;
        public static final int fontProviderCerts = 2130969265;
        public static final int fontProviderFetchStrategy = 2130969266;
        public static final int fontProviderFetchTimeout = 2130969267;
        public static final int fontProviderPackage = 2130969268;
        public static final int fontProviderQuery = 2130969269;
        public static final int fontStyle = 2130969271;
        public static final int fontWeight = 2130969273;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131101157;
        public static final int notification_icon_bg_color = 2131101158;
        public static final int notification_material_background_media_default_color = 2131101159;
        public static final int primary_text_default_material_dark = 2131101299;
        public static final int ripple_material_light = 2131101354;
        public static final int secondary_text_default_material_dark = 2131101381;
        public static final int secondary_text_default_material_light = 2131101382;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165410;
        public static final int compat_button_inset_vertical_material = 2131165411;
        public static final int compat_button_padding_horizontal_material = 2131165412;
        public static final int compat_button_padding_vertical_material = 2131165413;
        public static final int compat_control_corner_material = 2131165414;
        public static final int notification_action_icon_size = 2131166899;
        public static final int notification_action_text_size = 2131166900;
        public static final int notification_big_circle_margin = 2131166901;
        public static final int notification_content_margin_start = 2131166902;
        public static final int notification_large_icon_height = 2131166903;
        public static final int notification_large_icon_width = 2131166904;
        public static final int notification_main_column_padding_top = 2131166905;
        public static final int notification_media_narrow_margin = 2131166906;
        public static final int notification_right_icon_size = 2131166907;
        public static final int notification_right_side_padding_top = 2131166908;
        public static final int notification_small_icon_background_padding = 2131166909;
        public static final int notification_small_icon_size_as_large = 2131166910;
        public static final int notification_subtext_size = 2131166911;
        public static final int notification_top_pad = 2131166912;
        public static final int notification_top_pad_large_text = 2131166913;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131233269;
        public static final int notification_bg = 2131233270;
        public static final int notification_bg_low = 2131233271;
        public static final int notification_bg_low_normal = 2131233272;
        public static final int notification_bg_low_pressed = 2131233273;
        public static final int notification_bg_normal = 2131233274;
        public static final int notification_bg_normal_pressed = 2131233275;
        public static final int notification_icon_background = 2131233276;
        public static final int notification_template_icon_bg = 2131233278;
        public static final int notification_template_icon_low_bg = 2131233279;
        public static final int notification_tile_bg = 2131233280;
        public static final int notify_panel_notification_icon_bg = 2131233281;

        private drawable() {}
    }

    public static final class id {
        public static final int action0 = 2131296349;
        public static final int action_container = 2131296362;
        public static final int action_divider = 2131296364;
        public static final int action_image = 2131296365;
        public static final int action_text = 2131296371;
        public static final int actions = 2131296372;
        public static final int async = 2131296445;
        public static final int blocking = 2131296504;
        public static final int cancel_action = 2131296650;
        public static final int chronometer = 2131296772;
        public static final int end_padder = 2131297322;
        public static final int forever = 2131297521;
        public static final int icon = 2131297629;
        public static final int icon_group = 2131297632;
        public static final int info = 2131297864;
        public static final int italic = 2131297888;
        public static final int line1 = 2131298136;
        public static final int line3 = 2131298137;
        public static final int media_actions = 2131298485;
        public static final int normal = 2131298769;
        public static final int notification_background = 2131298775;
        public static final int notification_main_column = 2131298777;
        public static final int notification_main_column_container = 2131298778;
        public static final int right_icon = 2131299215;
        public static final int right_side = 2131299218;
        public static final int status_bar_latest_event_content = 2131299575;
        public static final int text = 2131299667;
        public static final int text2 = 2131299668;
        public static final int time = 2131299736;
        public static final int title = 2131299768;

        private id() {}
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361868;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 2131493674;
        public static final int notification_action_tombstone = 2131493675;
        public static final int notification_media_action = 2131493676;
        public static final int notification_media_cancel_action = 2131493677;
        public static final int notification_template_big_media = 2131493678;
        public static final int notification_template_big_media_custom = 2131493679;
        public static final int notification_template_big_media_narrow = 2131493680;
        public static final int notification_template_big_media_narrow_custom = 2131493681;
        public static final int notification_template_custom_big = 2131493682;
        public static final int notification_template_icon_group = 2131493683;
        public static final int notification_template_lines_media = 2131493684;
        public static final int notification_template_media = 2131493685;
        public static final int notification_template_media_custom = 2131493686;
        public static final int notification_template_part_chronometer = 2131493687;
        public static final int notification_template_part_time = 2131493688;

        private layout() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131889021;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131952200;
        public static final int TextAppearance_Compat_Notification_Info = 2131952201;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131952202;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131952203;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131952204;
        public static final int TextAppearance_Compat_Notification_Media = 2131952205;
        public static final int TextAppearance_Compat_Notification_Time = 2131952206;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131952207;
        public static final int TextAppearance_Compat_Notification_Title = 2131952208;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131952209;
        public static final int Widget_Compat_NotificationActionContainer = 2131952615;
        public static final int Widget_Compat_NotificationActionText = 2131952616;

        private style() {}
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int[] FontFamily = {2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969262, 2130969271, 2130969272, 2130969273, 2130970520};

        private styleable() {}
    }
}
