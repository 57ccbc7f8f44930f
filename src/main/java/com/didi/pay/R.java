package com.didi.pay;

public final class R {

    public static final class id {
        public static final int activity_hummer_base_root = 2131296375;
        public static final int cashier_test_config_local_ll = 2131296709;
        public static final int cashier_test_config_local_s = 2131296710;
        public static final int cashier_test_config_mait_c = 2131296711;
        public static final int cashier_test_config_mait_ll = 2131296712;
        public static final int cashier_test_config_old_c = 2131296713;
        public static final int cashier_test_config_old_ll = 2131296714;
        public static final int cashier_test_config_open_ll = 2131296715;
        public static final int cashier_test_config_openorder_tv = 2131296716;
        public static final int cashier_test_config_opentoken_tv = 2131296717;
        public static final int cashier_test_config_order_c = 2131296718;
        public static final int cashier_test_config_order_ll = 2131296719;
        public static final int cashier_test_config_order_tv = 2131296720;
        public static final int cashier_test_config_sign_tv = 2131296721;
        public static final int cb_alipay_online = 2131296724;
        public static final int cb_alipay_sandbox = 2131296725;
        public static final int cb_creditcard_online = 2131296730;
        public static final int cb_creditcard_sandbox = 2131296731;
        public static final int cb_wechat_mini_online = 2131296735;
        public static final int cb_wechat_mini_sandbox = 2131296736;
        public static final int hummer_pay_activity_container = 2131297628;
    }

    public static final class color {
        public static final int color_FF7F41 = 2131099827;
        public static final int color_FFF6F2 = 2131099829;
    }

    public static final class dimen {
        public static final int didipay_loading_default_stroke_width = 2131165555;
        public static final int dp_10 = 2131165573;
        public static final int dp_12 = 2131165576;
        public static final int dp_14 = 2131165578;
        public static final int dp_15 = 2131165579;
        public static final int dp_16 = 2131165580;
        public static final int dp_18 = 2131165582;
        public static final int dp_20 = 2131165585;
        public static final int dp_25 = 2131165586;
        public static final int dp_30 = 2131165588;
        public static final int dp_40 = 2131165590;
        public static final int dp_45 = 2131165591;
        public static final int dp_50 = 2131165594;
    }

    public static final class drawable {
        public static final int didipay_ic_success = 2131231513;
        public static final int hummer_pay_package_arrow_down = 2131231910;
        public static final int hummer_pay_package_corner = 2131231911;
        public static final int hummer_pay_package_corner2 = 2131231912;
        public static final int hummer_pay_package_corner3 = 2131231913;
        public static final int hummer_pay_package_corner4 = 2131231914;
        public static final int hummer_pay_package_dash_line = 2131231915;
        public static final int hummer_pay_package_dubble_arrow = 2131231916;
        public static final int hummer_pay_rmb_icon = 2131231917;
        public static final int hummer_pay_s_u_f_package_corner = 2131231918;
        public static final int hummer_pay_sp_btn_arrow_down = 2131231919;
        public static final int hummer_pay_sp_btn_back = 2131231920;
        public static final int hummer_pay_sp_btn_innerpay_select = 2131231921;
        public static final int hummer_pay_sp_btn_innerpay_select_1 = 2131231922;
        public static final int hummer_pay_sp_btn_innerpay_unselect = 2131231923;
        public static final int hummer_pay_sp_btn_innerpay_unselect_1 = 2131231924;
        public static final int hummer_pay_sp_btn_pay = 2131231925;
        public static final int hummer_pay_sp_btn_pay_more = 2131231926;
        public static final int hummer_pay_sp_btn_pay_select = 2131231927;
        public static final int hummer_pay_sp_btn_praise = 2131231928;
        public static final int hummer_pay_sp_btn_prepay_close_pressed = 2131231929;
        public static final int hummer_pay_sp_btn_switch_off = 2131231930;
        public static final int hummer_pay_sp_btn_switch_on = 2131231931;
        public static final int hummer_pay_sp_btn_unselect = 2131231932;
        public static final int hummer_pay_sp_btn_unselect_orange = 2131231933;
        public static final int hummer_pay_sp_common_icon_down = 2131231934;
        public static final int hummer_pay_sp_common_icon_right = 2131231935;
        public static final int hummer_pay_sp_common_map_bubble_load1 = 2131231936;
        public static final int hummer_pay_sp_common_map_bubble_load2 = 2131231937;
        public static final int hummer_pay_sp_common_map_bubble_load3 = 2131231938;
        public static final int hummer_pay_sp_common_map_bubble_load4 = 2131231939;
        public static final int hummer_pay_sp_common_titlebar_close = 2131231940;
        public static final int hummer_pay_sp_common_titlebar_close_pressed = 2131231941;
        public static final int hummer_pay_sp_common_titlebar_close_small = 2131231942;
        public static final int hummer_pay_sp_ddpay_coupon_icon = 2131231943;
        public static final int hummer_pay_sp_dialog_icon_alert = 2131231944;
        public static final int hummer_pay_sp_dialog_icon_prompt = 2131231945;
        public static final int hummer_pay_sp_down_triangle = 2131231946;
        public static final int hummer_pay_sp_icon_canceltrip_smile = 2131231947;
        public static final int hummer_pay_sp_icon_networkerror = 2131231948;
        public static final int hummer_pay_sp_icon_rightarrow_orange = 2131231949;
        public static final int hummer_pay_sp_not_use = 2131231950;
        public static final int hummer_pay_sp_pay_icon_adyen = 2131231951;
        public static final int hummer_pay_sp_pay_icon_alipay = 2131231952;
        public static final int hummer_pay_sp_pay_icon_balance = 2131231953;
        public static final int hummer_pay_sp_pay_icon_chuxingcard = 2131231954;
        public static final int hummer_pay_sp_pay_icon_company = 2131231955;
        public static final int hummer_pay_sp_pay_icon_didicredit = 2131231956;
        public static final int hummer_pay_sp_pay_icon_didipay_balance = 2131231957;
        public static final int hummer_pay_sp_pay_icon_lovepay = 2131231958;
        public static final int hummer_pay_sp_pay_icon_newcard = 2131231959;
        public static final int hummer_pay_sp_pay_icon_paypal = 2131231960;
        public static final int hummer_pay_sp_pay_icon_qqwallet = 2131231961;
        public static final int hummer_pay_sp_pay_icon_quickpay = 2131231962;
        public static final int hummer_pay_sp_pay_icon_spgateway = 2131231963;
        public static final int hummer_pay_sp_pay_icon_unionpay = 2131231964;
        public static final int hummer_pay_sp_pay_icon_wechat = 2131231965;
        public static final int hummer_pay_sp_pay_icon_yiwangtong = 2131231966;
        public static final int hummer_pay_sp_pay_icon_yufu = 2131231967;
        public static final int hummer_pay_sp_pay_item_loading_anim_style_1 = 2131231968;
        public static final int hummer_pay_sp_pay_item_loading_anim_style_2 = 2131231969;
        public static final int hummer_pay_sp_pay_item_loading_icon = 2131231970;
        public static final int hummer_pay_sp_pay_loading = 2131231971;
        public static final int hummer_pay_sp_pic_payment_successful = 2131231972;
        public static final int hummer_pay_sp_prepay_loading_page = 2131231973;
        public static final int hummer_pay_sp_toast_icon_progress = 2131231974;
        public static final int hummer_pay_sp_toast_icon_right = 2131231975;
        public static final int hummer_pay_sp_toast_icon_warning = 2131231976;
        public static final int hummer_pay_sp_up_arrow = 2131231977;
        public static final int hummer_pay_sp_up_gold = 2131231978;
        public static final int hummer_pay_up_btn_outterpay_select = 2131231979;
        public static final int hummer_pay_up_common_icon_down = 2131231980;
        public static final int hummer_pay_up_common_icon_refresh = 2131231981;
        public static final int hummer_pay_up_common_icon_right = 2131231982;
    }

    public static final class anim {
        public static final int bottom_in2 = 2130771992;
        public static final int bottom_out2 = 2130771995;
    }

    public static final class layout {
        public static final int activity_cashier_test_config = 2131492904;
        public static final int activity_cashier_test_open_config = 2131492905;
        public static final int activity_hummer_base = 2131492929;
        public static final int hummer_pay_activity = 2131493324;
    }

    public static final class string {
        public static final int app_name = 2131886320;
    }

    public static final class style {
        public static final int act_anim_bottom = 2131952921;
        public static final int dcep_activity_animation_bottom = 2131952966;
    }

    public static final class attr {
        public static final int cpbStyle = 2130969035;
        public static final int cpb_bgcolor = 2130969037;
        public static final int cpb_color = 2130969038;
        public static final int cpb_colors = 2130969039;
        public static final int cpb_max_sweep_angle = 2130969040;
        public static final int cpb_min_sweep_angle = 2130969041;
        public static final int cpb_rotation_speed = 2130969042;
        public static final int cpb_stroke_width = 2130969043;
        public static final int cpb_sweep_speed = 2130969045;
    }

    public static final class styleable {
        public static final int[] CircularProgressBar = {2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045};
        public static final int CircularProgressBar_cpbStyle = 0;
        public static final int CircularProgressBar_cpb_anim = 1;
        public static final int CircularProgressBar_cpb_bgcolor = 2;
        public static final int CircularProgressBar_cpb_color = 3;
        public static final int CircularProgressBar_cpb_colors = 4;
        public static final int CircularProgressBar_cpb_max_sweep_angle = 5;
        public static final int CircularProgressBar_cpb_min_sweep_angle = 6;
        public static final int CircularProgressBar_cpb_rotation_speed = 7;
        public static final int CircularProgressBar_cpb_stroke_width = 8;
        public static final int CircularProgressBar_cpb_success_bg = 9;
        public static final int CircularProgressBar_cpb_sweep_speed = 10;
    }
}
