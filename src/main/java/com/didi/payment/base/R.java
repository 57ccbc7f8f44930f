package com.didi.payment.base;

public final class R {

    public static final class anim {
        public static final int pay_base_slide_in = 2130772096;
        public static final int pay_base_slide_out = 2130772097;
    }

    public static final class color {
        public static final int pay_base_background_common = 2131101213;
        public static final int pay_base_background_deep = 2131101214;
        public static final int pay_base_background_weak = 2131101215;
        public static final int pay_base_black = 2131101216;
        public static final int pay_base_dark_gray = 2131101217;
        public static final int pay_base_gray = 2131101218;
        public static final int pay_base_gray_99 = 2131101219;
        public static final int pay_base_orange = 2131101220;
        public static final int pay_base_text_dark = 2131101221;
        public static final int pay_base_text_deep = 2131101222;
        public static final int pay_base_text_light = 2131101223;
        public static final int pay_base_text_main = 2131101224;
        public static final int pay_base_text_weak = 2131101225;
        public static final int pay_base_text_white = 2131101226;
        public static final int pay_base_transparent = 2131101227;
        public static final int pay_base_white = 2131101228;
    }

    public static final class drawable {
        public static final int pay_base_icon_webview_error_busy = 2131233482;
        public static final int pay_base_icon_webview_error_connectfail = 2131233483;
        public static final int pay_base_icon_webview_error_notfound = 2131233484;
    }

    public static final class layout {

        public static final int pay_base_activity_web = 2131493749;
    }

    public static final class id {
        public static final int root_view = 2131299292;
        public static final int web_error_image = 2131300418;
        public static final int web_error_text = 2131300419;
        public static final int web_error_view = 2131300420;
        public static final int web_title_bar = 2131300422;
        public static final int web_view = 2131300423;
    }

    public static final class string {
        public static final int pay_base_cancel = 2131888422;
        public static final int pay_base_close = 2131888423;
        public static final int pay_base_confirm = 2131888424;
        public static final int pay_base_i_know = 2131888425;
        public static final int pay_base_network_error = 2131888426;
        public static final int pay_base_retry = 2131888427;
        public static final int pay_base_webview_error_busy = 2131888428;
        public static final int pay_base_webview_error_connectfail = 2131888429;
        public static final int pay_base_webview_error_notfound = 2131888430;
    }

    public static final class style {

        public static final int GlobalActivityTheme = 2131951976;

        public static final int StatusCompactWebActivityStyle = 2131952151;
    }


}
