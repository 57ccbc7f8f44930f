package com.didi.drn;

public final class R {
    public static final class color {
        public static final int black = 2131099727;
        public static final int orange = 2131101210;
        public static final int purple_200 = 2131101303;
        public static final int purple_500 = 2131101304;
        public static final int purple_700 = 2131101305;
        public static final int teal_200 = 2131101400;
        public static final int teal_700 = 2131101401;
        public static final int white = 2131101483;
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131232026;
        public static final int ic_launcher_foreground = 2131232027;
        public static final int icon_back_up = 2131232133;
        public static final int icon_error_hint = 2131232160;
        public static final int icon_loading_static = 2131232185;
        public static final int icon_rn_error_connectfail = 2131232216;
        public static final int icon_rn_error_notfound = 2131232217;
        public static final int rn_error_reload_btn_bg = 2131233742;
    }

    public static final class id {
        public static final int btn_confirm = 2131296563;
        public static final int fragment_container = 2131297523;
        public static final int loading_gif_view = 2131298264;
        public static final int loading_text = 2131298266;
        public static final int rn_error_image = 2131299274;
        public static final int rn_error_reload = 2131299275;
        public static final int rn_error_text = 2131299276;
        public static final int rn_error_view = 2131299277;
        public static final int root_view = 2131299292;
        public static final int tv_bundle = 2131299915;
        public static final int tv_js_fps = 2131300015;
        public static final int tv_load_time = 2131300025;
        public static final int tv_ui_fps = 2131300163;
    }

    public static final class layout {
        public static final int activity_rn_layout = 2131492964;
        public static final int drn_dialog_fragment_debug_panel = 2131493270;
        public static final int drn_float_window = 2131493271;
        public static final int drn_monitor_float_window = 2131493272;
        public static final int drn_sub_float_window = 2131493273;
        public static final int error_layout = 2131493275;
        public static final int force_upgrade_layout = 2131493279;
        public static final int fragment_rn_layout = 2131493296;
        public static final int loading_view_layout = 2131493486;
    }

    public static final class raw {
        public static final int loading = 2131820554;
    }

    public static final class string {
        public static final int app_name = 2131886320;
        public static final int force_upgrade_confirm = 2131886951;
        public static final int force_upgrade_message = 2131886952;
        public static final int force_upgrade_title = 2131886953;
        public static final int loading_text = 2131887262;
        public static final int rn_bundle_debugger_text = 2131888731;
        public static final int rn_error_reload = 2131888732;
        public static final int rn_error_text_default = 2131888733;
    }

    public static final class style {
        public static final int FullScreenDialogTheme = 2131951974;
        public static final int Theme_MyApplication = 2131952396;
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;
    }
}
