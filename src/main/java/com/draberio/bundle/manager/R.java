package com.draberio.bundle.manager;

public final class R {

    public static final class color {
        public static final int black = 2131099727;
        public static final int purple_200 = 2131101303;
        public static final int purple_500 = 2131101304;
        public static final int purple_700 = 2131101305;
        public static final int teal_200 = 2131101400;
        public static final int teal_700 = 2131101401;
        public static final int white = 2131101483;
    }

    public static final class drawable {
        public static final int drn_bundle_bg_btn_lock = 2131231743;
        public static final int drn_bundle_icon_back_yellow = 2131231744;
        public static final int ic_launcher_background = 2131232026;
        public static final int ic_launcher_foreground = 2131232027;
    }

    public static final class id {
        public static final int btn_add_bundle = 2131296550;
        public static final int btn_clear_all = 2131296557;
        public static final int btn_config = 2131296562;
        public static final int cl_title = 2131296793;
        public static final int et_bundle_name = 2131297328;
        public static final int et_bundle_version = 2131297329;
        public static final int iv_back = 2131297923;
        public static final int line1 = 2131298136;
        public static final int radio_group = 2131299104;
        public static final int rb_offline = 2131299108;
        public static final int rb_online = 2131299109;
        public static final int rv_bundle_info = 2131299317;
        public static final int tv_bundle = 2131299915;
        public static final int tv_bundle_name = 2131299916;
        public static final int tv_bundle_version = 2131299917;
        public static final int tv_drn_bundle_env = 2131299966;
        public static final int tv_drn_bundle_env_tips = 2131299967;
        public static final int tv_edit = 2131299969;
        public static final int tv_title = 2131300150;
        public static final int tv_unlock = 2131300167;
        public static final int tv_version = 2131300180;
    }

    public static final class layout {
        public static final int drn_bundle_activity_bundle_lock_config = 2131493265;
        public static final int drn_bundle_activity_env = 2131493266;
        public static final int drn_bundle_dialog_add_bundle = 2131493267;
        public static final int drn_bundle_dialog_unlock_bundle = 2131493268;
        public static final int drn_bundle_item_lock_bundle_info = 2131493269;
    }

    public static final class mipmap {
        public static final int drn_bundle_ic_env = 2131689493;
        public static final int ic_launcher = 2131689508;
        public static final int ic_launcher_round = 2131689509;
    }

    public static final class string {
        public static final int app_name = 2131886320;
    }

    public static final class style {
        public static final int EditTextHintStyle = 2131951971;
    }
}
