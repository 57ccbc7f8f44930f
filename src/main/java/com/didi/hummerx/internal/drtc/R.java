package com.didi.hummerx.internal.drtc;

public final class R {
  private R() {}

  public static final class anim {
    public static final int anim_bottom_in = 2130771980;

    public static final int anim_bottom_out = 2130771981;

    public static final int anim_left_in = 2130771982;

    public static final int anim_left_out = 2130771983;

    public static final int anim_right_in = 2130771984;

    public static final int anim_right_out = 2130771985;

    public static final int anim_rotate = 2130771986;

    public static final int anim_top_in = 2130771987;

    public static final int anim_top_out = 2130771988;

    private anim() {}
  }

  public static final class attr {
    public static final int bottomPaddingZero = 2130968749;

    public static final int cornerRadius = 2130969018;

    public static final int dx = 2130969152;

    public static final int dy = 2130969153;

    public static final int leftPaddingZero = 2130969555;

    public static final int rightPaddingZero = 2130969953;

    public static final int rl_roundRadius = 2130969958;

    public static final int shadowColor = 2130970006;

    public static final int shadowWidth = 2130970008;

    public static final int topPaddingZero = 2130970481;

    private attr() {}
  }

  public static final class color {
    public static final int announce_main_info_bg_new = 2131099693;

    public static final int black_alpha_10 = 2131099728;

    public static final int black_alpha_20 = 2131099729;

    public static final int black_alpha_30 = 2131099730;

    public static final int black_alpha_50 = 2131099731;

    public static final int black_alpha_70 = 2131099732;

    public static final int black_alpha_80 = 2131099733;

    public static final int black_alpha_90 = 2131099734;

    public static final int black_privacy = 2131099742;

    public static final int driver_sdk_main_tab_item_text_color_normal = 2131100083;

    public static final int driver_sdk_main_tab_item_text_color_selected = 2131100084;

    public static final int driver_sdk_phone_call_background = 2131100085;

    public static final int driver_sdk_phone_call_contact_passenger = 2131100086;

    public static final int driver_sdk_phone_call_order_caller_background_pressed = 2131100087;

    public static final int driver_sdk_phone_call_order_divider = 2131100088;

    public static final int driver_sdk_phone_call_order_hint_caller = 2131100089;

    public static final int driver_sdk_phone_call_order_hint_passenger = 2131100090;

    public static final int driver_sdk_shadow_layout_color = 2131100091;

    public static final int driver_sdk_tab_item_remind_color = 2131100092;

    public static final int white = 2131101483;

    public static final int white_alpha_10 = 2131101484;

    public static final int white_alpha_20 = 2131101486;

    public static final int white_alpha_25 = 2131101487;

    public static final int white_alpha_30 = 2131101488;

    public static final int white_alpha_40 = 2131101489;

    public static final int white_alpha_50 = 2131101490;

    public static final int white_alpha_60 = 2131101491;

    public static final int white_alpha_80 = 2131101492;

    public static final int white_alpha_90 = 2131101493;

    private color() {}
  }

  public static final class dimen {
    public static final int dp_0_5 = 2131165571;

    public static final int dp_1 = 2131165572;

    public static final int dp_10 = 2131165573;

    public static final int dp_11 = 2131165575;

    public static final int dp_12 = 2131165576;

    public static final int dp_13 = 2131165577;

    public static final int dp_14 = 2131165578;

    public static final int dp_15 = 2131165579;

    public static final int dp_16 = 2131165580;

    public static final int dp_17 = 2131165581;

    public static final int dp_18 = 2131165582;

    public static final int dp_19 = 2131165583;

    public static final int dp_2 = 2131165584;

    public static final int dp_20 = 2131165585;

    public static final int dp_25 = 2131165586;

    public static final int dp_3 = 2131165587;

    public static final int dp_30 = 2131165588;

    public static final int dp_4 = 2131165589;

    public static final int dp_45 = 2131165591;

    public static final int dp_5 = 2131165593;

    public static final int dp_50 = 2131165594;

    public static final int dp_6 = 2131165595;

    public static final int dp_60 = 2131165596;

    public static final int dp_7 = 2131165597;

    public static final int dp_8 = 2131165599;

    public static final int dp_9 = 2131165602;

    public static final int dp_90 = 2131165603;

    public static final int driver_sdk_shadow_layout_radius_4 = 2131165612;

    public static final int sp_14 = 2131167079;

    public static final int sp_16 = 2131167081;

    public static final int sp_18 = 2131167083;

    private dimen() {}
  }

  public static final class drawable {
    public static final int bg_incomeing_call = 2131230991;

    public static final int call_no_icon = 2131231141;

    public static final int call_on_bg = 2131231142;

    public static final int header_img = 2131231846;

    public static final int header_img_logo = 2131231847;

    private drawable() {}
  }

  public static final class id {
    public static final int call_on_iv = 2131296639;

    public static final int call_on_rl1 = 2131296640;

    public static final int call_on_tv = 2131296641;

    public static final int call_on_tv2 = 2131296642;

    public static final int call_on_vs = 2131296643;

    public static final int callno_iv2 = 2131296647;

    public static final int iv_callno_iv = 2131297930;

    public static final int iv_callon_lv = 2131297931;

    public static final int iv_callon_sl = 2131297932;

    public static final int iv_header_call = 2131297961;

    public static final int tv_call_subtitle = 2131299920;

    public static final int tv_call_title = 2131299921;

    private id() {}
  }

  public static final class layout {
    public static final int call_on_layout = 2131493051;

    public static final int incomeing_call_layout = 2131493399;

    public static final int orange_rtc_layout = 2131493746;

    private layout() {}
  }

  public static final class string {
    public static final int permission_description_alert_window = 2131888464;

    public static final int permission_description_dialog_cancel = 2131888470;

    public static final int permission_description_dialog_confirm = 2131888471;

    public static final int the_current_call_loading = 2131889051;

    public static final int the_current_call_network_is_not_good = 2131889052;

    private string() {}
  }

  public static final class style {
    public static final int windowTopInAnimation = 2131953037;

    private style() {}
  }

  public static final class styleable {
    public static final int[] RoundRelativeLayout = {
      2130969958
    };

    public static final int RoundRelativeLayout_rl_roundRadius = 0;

    public static final int[] ShadowLayout = {
      2130968749, 2130969018, 2130969152, 2130969153,
      2130969555, 2130969953, 2130970006, 2130970008,
      2130970481
    };

    public static final int ShadowLayout_bottomPaddingZero = 0;

    public static final int ShadowLayout_cornerRadius = 1;

    public static final int ShadowLayout_dx = 2;

    public static final int ShadowLayout_dy = 3;

    public static final int ShadowLayout_leftPaddingZero = 4;

    public static final int ShadowLayout_rightPaddingZero = 5;

    public static final int ShadowLayout_shadowColor = 6;

    public static final int ShadowLayout_shadowWidth = 7;

    public static final int ShadowLayout_topPaddingZero = 8;

    private styleable() {}
  }
}
