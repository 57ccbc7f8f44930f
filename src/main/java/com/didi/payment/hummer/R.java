package com.didi.payment.hummer;

public final class R {
    public static final class color{
        public static final int qr_code_color_25262D=0x7f06067c;
    }
    public static final class drawable{

        public static final int dialog_icon_exclam=0x7f0802ce;

        public static final int hummer_pay_sp_icon_rightarrow_orange=0x7f0804cd;


        public static final int loading_progress_icon=0x7f080716;

        public static final int hummerpay_toast_bg=0x7f0804ef;

        public static final int up_dialog_bg=0x7f080c8d;

        public static final int wallet_loading_progress_bar=0x7f080cc7;

        public static final int success_progress_icon=0x7f080c26;
    }
    public static final class id{

        public static final int up_dialog_btn1=0x7f090f6c;
        public static final int up_dialog_btn1_ll=0x7f090f6d;
        public static final int up_dialog_btn2_left=0x7f090f6e;
        public static final int up_dialog_btn2_ll=0x7f090f6f;
        public static final int up_dialog_btn2_right=0x7f090f70;

        public static final int up_dialog_divider=0x7f090f71;
        public static final int up_dialog_link=0x7f090f72;
        public static final int up_dialog_subtitle=0x7f090f73;
        public static final int up_dialog_title=0x7f090f74;


        public static final int activity_hummer_base_root=0x7f090077;

        public static final int tv_msg=0x7f090ece;


        public static final int divider=0x7f0903bb;


        public static final int iv_icon=0x7f0906ac;

    }
    public static final class layout{
        public static final int activity_hummer_base=0x7f0c0041;


        public static final int divider_line=0x7f0c015f;
        public static final int up_dialog=0x7f0c0424;
        public static final int hummerpay_toast=0x7f0c01cd;
    }
    public static final class string{
        public static final int app_name=0x7f1200f0;
    }
}
