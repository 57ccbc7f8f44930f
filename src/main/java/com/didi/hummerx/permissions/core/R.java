package com.didi.hummerx.permissions.core;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int permission_alert_btn_text_go_to_setting = 0x7f12094a;
        public static final int permission_alert_title = 0x7f12094b;
        public static final int permission_grant_fail = 0x7f12096b;

        private string() {
        }
    }
}
