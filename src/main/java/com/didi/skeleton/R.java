package com.didi.skeleton;

public final class R {
    public static final class anim {
        public static final int sk_alert_enter_anim = 2130772153;
        public static final int sk_alert_out_anim = 2130772154;
        public static final int sk_popup_enter_anim = 2130772155;
        public static final int sk_popup_out_anim = 2130772156;
    }

    public static final class attr {
        public static final int sk_banner_auto_loop = 2130970064;
        public static final int sk_banner_indicator_gravity = 2130970065;
        public static final int sk_banner_indicator_height = 2130970066;
        public static final int sk_banner_indicator_margin = 2130970067;
        public static final int sk_banner_indicator_marginBottom = 2130970068;
        public static final int sk_banner_indicator_marginLeft = 2130970069;
        public static final int sk_banner_indicator_marginRight = 2130970070;
        public static final int sk_banner_indicator_marginTop = 2130970071;
        public static final int sk_banner_indicator_normal_color = 2130970072;
        public static final int sk_banner_indicator_normal_width = 2130970073;
        public static final int sk_banner_indicator_radius = 2130970074;
        public static final int sk_banner_indicator_selected_color = 2130970075;
        public static final int sk_banner_indicator_selected_width = 2130970076;
        public static final int sk_banner_indicator_space = 2130970077;
        public static final int sk_banner_infinite_loop = 2130970078;
        public static final int sk_banner_loop_time = 2130970079;
        public static final int sk_banner_orientation = 2130970080;
        public static final int sk_banner_radius = 2130970081;
        public static final int sk_banner_round_bottom_left = 2130970082;
        public static final int sk_banner_round_bottom_right = 2130970083;
        public static final int sk_banner_round_top_left = 2130970084;
        public static final int sk_banner_round_top_right = 2130970085;
        public static final int sk_borderColor = 2130970086;
        public static final int sk_borderEnable = 2130970087;
        public static final int sk_borderWidth = 2130970088;
        public static final int sk_content_color = 2130970089;
        public static final int sk_content_height = 2130970090;
        public static final int sk_content_width = 2130970091;
        public static final int sk_cornerRadius = 2130970092;
        public static final int sk_dx = 2130970093;
        public static final int sk_dy = 2130970094;
        public static final int sk_end_color = 2130970095;
        public static final int sk_gradient_angle = 2130970096;
        public static final int sk_normal_drawable = 2130970097;
        public static final int sk_npv_AlternativeHint = 2130970098;
        public static final int sk_npv_AlternativeTextArrayWithMeasureHint = 2130970099;
        public static final int sk_npv_AlternativeTextArrayWithoutMeasureHint = 2130970100;
        public static final int sk_npv_DividerColor = 2130970101;
        public static final int sk_npv_DividerHeight = 2130970102;
        public static final int sk_npv_DividerMarginLeft = 2130970103;
        public static final int sk_npv_DividerMarginRight = 2130970104;
        public static final int sk_npv_EmptyItemHint = 2130970105;
        public static final int sk_npv_HintText = 2130970106;
        public static final int sk_npv_ItemPaddingHorizontal = 2130970107;
        public static final int sk_npv_ItemPaddingVertical = 2130970108;
        public static final int sk_npv_MarginEndOfHint = 2130970109;
        public static final int sk_npv_MarginStartOfHint = 2130970110;
        public static final int sk_npv_MaxValue = 2130970111;
        public static final int sk_npv_MinValue = 2130970112;
        public static final int sk_npv_RespondChangeInMainThread = 2130970113;
        public static final int sk_npv_RespondChangeOnDetached = 2130970114;
        public static final int sk_npv_ShowCount = 2130970115;
        public static final int sk_npv_ShowDivider = 2130970116;
        public static final int sk_npv_TextArray = 2130970117;
        public static final int sk_npv_TextColorHint = 2130970118;
        public static final int sk_npv_TextColorNormal = 2130970119;
        public static final int sk_npv_TextColorSelected = 2130970120;
        public static final int sk_npv_TextEllipsize = 2130970121;
        public static final int sk_npv_TextSizeHint = 2130970122;
        public static final int sk_npv_TextSizeNormal = 2130970123;
        public static final int sk_npv_TextSizeSelected = 2130970124;
        public static final int sk_npv_WrapSelectorWheel = 2130970125;
        public static final int sk_npv_selected_bg_color = 2130970126;
        public static final int sk_npv_selected_bg_radius = 2130970127;
        public static final int sk_npv_show_selected_bg = 2130970128;
        public static final int sk_sc_blur = 2130970129;
        public static final int sk_sc_clipCornerBottomLeftRadius = 2130970130;
        public static final int sk_sc_clipCornerBottomRightRadius = 2130970131;
        public static final int sk_sc_clipCornerRadius = 2130970132;
        public static final int sk_sc_clipCornerTopLeftRadius = 2130970133;
        public static final int sk_sc_clipCornerTopRightRadius = 2130970134;
        public static final int sk_sc_contentBgColor = 2130970135;
        public static final int sk_sc_dx = 2130970136;
        public static final int sk_sc_dy = 2130970137;
        public static final int sk_sc_shadowColor = 2130970138;
        public static final int sk_sc_shadowShowSide = 2130970139;
        public static final int sk_selected_drawable = 2130970140;
        public static final int sk_shadowBlur = 2130970141;
        public static final int sk_shadowColor = 2130970142;
        public static final int sk_shadowShowSide = 2130970143;
        public static final int sk_start_color = 2130970144;
        public static final int sk_unEnableColor = 2130970145;
    }

    public static final class color {
        public static final int sk_color_757575 = 2131101389;
    }

    public static final class drawable {
        public static final int sk_alert_dialog_bg = 2131233807;
        public static final int sk_alert_dialog_bg_bottom = 2131233808;
        public static final int sk_alert_dialog_bg_transparent = 2131233809;
        public static final int sk_bottom_popup_bg = 2131233810;
        public static final int sk_bottom_popup_bg_transparent = 2131233811;
        public static final int sk_button_divider_line = 2131233812;
        public static final int sk_button_divider_line_10dp = 2131233813;
        public static final int sk_button_divider_pop = 2131233814;
        public static final int sk_common_loading_progress_bar = 2131233815;
        public static final int sk_common_toast_background = 2131233816;
        public static final int sk_icon_checkbox_disable = 2131233817;
        public static final int sk_icon_close = 2131233818;
        public static final int sk_icon_close_gray = 2131233819;
        public static final int sk_item_multi_tick = 2131233820;
        public static final int sk_item_single_tick = 2131233821;

        public static final int qu_special_price_layout_icon_arrow = 2131233623;
    }

    public static final class id {
        public static final int bottom_line = 2131296516;
        public static final int barrier = 2131296482;
        public static final int center = 2131296739;
        public static final int cl_all_content = 2131296787;
        public static final int cl_content = 2131296789;
        public static final int cl_content_with_button = 2131296790;
        public static final int cl_dialog_link_hint_view = 2131296791;
        public static final int fl_custom_root = 2131297493;
        public static final int horizontal = 2131297620;
        public static final int icon = 2131297629;
        public static final int iv_checkbox = 2131297939;
        public static final int iv_close = 2131297942;
        public static final int iv_icon = 2131297964;
        public static final int iv_top_banner = 2131298031;
        public static final int layoutRoot = 2131298078;
        public static final int left = 2131298124;
        public static final int ll_buttons_container = 2131298187;
        public static final int ll_content = 2131298200;
        public static final int ll_title_content_area = 2131298254;
        public static final int ll_top_view = 2131298256;
        public static final int message = 2131298488;
        public static final int picker = 2131298965;
        public static final int progress_bar = 2131299057;
        public static final int right = 2131299208;
        public static final int rv_chose = 2131299318;
        public static final int sk_banner_data_key = 2131299492;
        public static final int sk_banner_pos_key = 2131299493;
        public static final int time_picker = 2131299737;
        public static final int tv_close_button = 2131299938;
        public static final int tv_content_subtitle = 2131299945;
        public static final int tv_content_title = 2131299946;
        public static final int tv_hint_text = 2131299998;
        public static final int tv_msg = 2131300046;
        public static final int tv_top_content_subtitle = 2131300154;
        public static final int tv_top_content_title = 2131300155;
        public static final int vertical = 2131300261;
        public static final int view_line = 2131300291;
    }

    public static final class layout {
        public static final int sk_common_loading = 2131493876;
        public static final int sk_common_toast = 2131493877;
        public static final int sk_layout_bottom_popup_view = 2131493878;
        public static final int sk_layout_common_free_dialog = 2131493879;
        public static final int sk_layout_common_view = 2131493880;
        public static final int sk_layout_dialog_link_hint_view = 2131493881;
        public static final int sk_layout_full_alert_content_view = 2131493882;
        public static final int sk_layout_multiple_choice = 2131493883;
        public static final int sk_picker_free = 2131493884;
        public static final int sk_picker_wheel = 2131493885;
    }

    public static final class string {
        public static final int sk_accessibility_status_car_selected = 2131888983;
        public static final int sk_accessibility_status_car_unselected = 2131888984;
        public static final int sk_time_picker_date_format = 2131888985;
        public static final int sk_time_picker_hour = 2131888986;
        public static final int sk_time_picker_hour_with_value = 2131888987;
        public static final int sk_time_picker_min = 2131888988;
        public static final int sk_time_picker_min_with_value = 2131888989;
        public static final int sk_time_picker_now = 2131888990;
        public static final int sk_today = 2131888991;
    }

    public static final class style {
        public static final int sk_common_dialog_anim_style = 2131953030;
        public static final int sk_dialog_alert_anim = 2131953031;
        public static final int sk_dialog_popup_anim = 2131953032;
    }

    public static final class styleable {
        public static final int[] SKBanner = new int[]{R.attr.sk_banner_auto_loop, R.attr.sk_banner_indicator_gravity, R.attr.sk_banner_indicator_height, R.attr.sk_banner_indicator_margin, R.attr.sk_banner_indicator_marginBottom, R.attr.sk_banner_indicator_marginLeft, R.attr.sk_banner_indicator_marginRight, R.attr.sk_banner_indicator_marginTop, R.attr.sk_banner_indicator_normal_color, R.attr.sk_banner_indicator_normal_width, R.attr.sk_banner_indicator_radius, R.attr.sk_banner_indicator_selected_color, R.attr.sk_banner_indicator_selected_width, R.attr.sk_banner_indicator_space, R.attr.sk_banner_infinite_loop, R.attr.sk_banner_loop_time, R.attr.sk_banner_orientation, R.attr.sk_banner_radius, R.attr.sk_banner_round_bottom_left, R.attr.sk_banner_round_bottom_right, R.attr.sk_banner_round_top_left, R.attr.sk_banner_round_top_right};
        public static final int SKBanner_sk_banner_auto_loop = 0;
        public static final int SKBanner_sk_banner_indicator_gravity = 1;
        public static final int SKBanner_sk_banner_indicator_height = 2;
        public static final int SKBanner_sk_banner_indicator_margin = 3;
        public static final int SKBanner_sk_banner_indicator_marginBottom = 4;
        public static final int SKBanner_sk_banner_indicator_marginLeft = 5;
        public static final int SKBanner_sk_banner_indicator_marginRight = 6;
        public static final int SKBanner_sk_banner_indicator_marginTop = 7;
        public static final int SKBanner_sk_banner_indicator_normal_color = 8;
        public static final int SKBanner_sk_banner_indicator_normal_width = 9;
        public static final int SKBanner_sk_banner_indicator_radius = 10;
        public static final int SKBanner_sk_banner_indicator_selected_color = 11;
        public static final int SKBanner_sk_banner_indicator_selected_width = 12;
        public static final int SKBanner_sk_banner_indicator_space = 13;
        public static final int SKBanner_sk_banner_infinite_loop = 14;
        public static final int SKBanner_sk_banner_loop_time = 15;
        public static final int SKBanner_sk_banner_orientation = 16;
        public static final int SKBanner_sk_banner_radius = 17;
        public static final int SKBanner_sk_banner_round_bottom_left = 18;
        public static final int SKBanner_sk_banner_round_bottom_right = 19;
        public static final int SKBanner_sk_banner_round_top_left = 20;
        public static final int SKBanner_sk_banner_round_top_right = 21;
        public static final int[] SKDrawableIndicator = new int[]{R.attr.sk_normal_drawable, R.attr.sk_selected_drawable};
        public static final int SKDrawableIndicator_sk_normal_drawable = 0;
        public static final int SKDrawableIndicator_sk_selected_drawable = 1;
        public static final int[] SKNumberPickerView = new int[]{R.attr.sk_npv_AlternativeHint, R.attr.sk_npv_AlternativeTextArrayWithMeasureHint, R.attr.sk_npv_AlternativeTextArrayWithoutMeasureHint, R.attr.sk_npv_DividerColor, R.attr.sk_npv_DividerHeight, R.attr.sk_npv_DividerMarginLeft, R.attr.sk_npv_DividerMarginRight, R.attr.sk_npv_EmptyItemHint, R.attr.sk_npv_HintText, R.attr.sk_npv_ItemPaddingHorizontal, R.attr.sk_npv_ItemPaddingVertical, R.attr.sk_npv_MarginEndOfHint, R.attr.sk_npv_MarginStartOfHint, R.attr.sk_npv_MaxValue, R.attr.sk_npv_MinValue, R.attr.sk_npv_RespondChangeInMainThread, R.attr.sk_npv_RespondChangeOnDetached, R.attr.sk_npv_ShowCount, R.attr.sk_npv_ShowDivider, R.attr.sk_npv_TextArray, R.attr.sk_npv_TextColorHint, R.attr.sk_npv_TextColorNormal, R.attr.sk_npv_TextColorSelected, R.attr.sk_npv_TextEllipsize, R.attr.sk_npv_TextSizeHint, R.attr.sk_npv_TextSizeNormal, R.attr.sk_npv_TextSizeSelected, R.attr.sk_npv_WrapSelectorWheel, R.attr.sk_npv_selected_bg_color, R.attr.sk_npv_selected_bg_radius, R.attr.sk_npv_show_selected_bg};
        public static final int SKNumberPickerView_sk_npv_AlternativeHint = 0;
        public static final int SKNumberPickerView_sk_npv_AlternativeTextArrayWithMeasureHint = 1;
        public static final int SKNumberPickerView_sk_npv_AlternativeTextArrayWithoutMeasureHint = 2;
        public static final int SKNumberPickerView_sk_npv_DividerColor = 3;
        public static final int SKNumberPickerView_sk_npv_DividerHeight = 4;
        public static final int SKNumberPickerView_sk_npv_DividerMarginLeft = 5;
        public static final int SKNumberPickerView_sk_npv_DividerMarginRight = 6;
        public static final int SKNumberPickerView_sk_npv_EmptyItemHint = 7;
        public static final int SKNumberPickerView_sk_npv_HintText = 8;
        public static final int SKNumberPickerView_sk_npv_ItemPaddingHorizontal = 9;
        public static final int SKNumberPickerView_sk_npv_ItemPaddingVertical = 10;
        public static final int SKNumberPickerView_sk_npv_MarginEndOfHint = 11;
        public static final int SKNumberPickerView_sk_npv_MarginStartOfHint = 12;
        public static final int SKNumberPickerView_sk_npv_MaxValue = 13;
        public static final int SKNumberPickerView_sk_npv_MinValue = 14;
        public static final int SKNumberPickerView_sk_npv_RespondChangeInMainThread = 15;
        public static final int SKNumberPickerView_sk_npv_RespondChangeOnDetached = 16;
        public static final int SKNumberPickerView_sk_npv_ShowCount = 17;
        public static final int SKNumberPickerView_sk_npv_ShowDivider = 18;
        public static final int SKNumberPickerView_sk_npv_TextArray = 19;
        public static final int SKNumberPickerView_sk_npv_TextColorHint = 20;
        public static final int SKNumberPickerView_sk_npv_TextColorNormal = 21;
        public static final int SKNumberPickerView_sk_npv_TextColorSelected = 22;
        public static final int SKNumberPickerView_sk_npv_TextEllipsize = 23;
        public static final int SKNumberPickerView_sk_npv_TextSizeHint = 24;
        public static final int SKNumberPickerView_sk_npv_TextSizeNormal = 25;
        public static final int SKNumberPickerView_sk_npv_TextSizeSelected = 26;
        public static final int SKNumberPickerView_sk_npv_WrapSelectorWheel = 27;
        public static final int SKNumberPickerView_sk_npv_selected_bg_color = 28;
        public static final int SKNumberPickerView_sk_npv_selected_bg_radius = 29;
        public static final int SKNumberPickerView_sk_npv_show_selected_bg = 30;
        public static final int[] SKShadowConstraintLayout = new int[]{R.attr.sk_sc_blur, R.attr.sk_sc_clipCornerBottomLeftRadius, R.attr.sk_sc_clipCornerBottomRightRadius, R.attr.sk_sc_clipCornerRadius, R.attr.sk_sc_clipCornerTopLeftRadius, R.attr.sk_sc_clipCornerTopRightRadius, R.attr.sk_sc_contentBgColor, R.attr.sk_sc_dx, R.attr.sk_sc_dy, R.attr.sk_sc_shadowColor, R.attr.sk_sc_shadowShowSide};
        public static final int SKShadowConstraintLayout_sk_sc_blur = 0;
        public static final int SKShadowConstraintLayout_sk_sc_clipCornerBottomLeftRadius = 1;
        public static final int SKShadowConstraintLayout_sk_sc_clipCornerBottomRightRadius = 2;
        public static final int SKShadowConstraintLayout_sk_sc_clipCornerRadius = 3;
        public static final int SKShadowConstraintLayout_sk_sc_clipCornerTopLeftRadius = 4;
        public static final int SKShadowConstraintLayout_sk_sc_clipCornerTopRightRadius = 5;
        public static final int SKShadowConstraintLayout_sk_sc_contentBgColor = 6;
        public static final int SKShadowConstraintLayout_sk_sc_dx = 7;
        public static final int SKShadowConstraintLayout_sk_sc_dy = 8;
        public static final int SKShadowConstraintLayout_sk_sc_shadowColor = 9;
        public static final int SKShadowConstraintLayout_sk_sc_shadowShowSide = 10;
        public static final int[] SKShadowTextView = new int[]{R.attr.sk_borderColor, R.attr.sk_borderEnable, R.attr.sk_borderWidth, R.attr.sk_content_color, R.attr.sk_content_height, R.attr.sk_content_width, R.attr.sk_cornerRadius, R.attr.sk_dx, R.attr.sk_dy, R.attr.sk_end_color, R.attr.sk_gradient_angle, R.attr.sk_shadowBlur, R.attr.sk_shadowColor, R.attr.sk_shadowShowSide, R.attr.sk_start_color, R.attr.sk_unEnableColor};
        public static final int SKShadowTextView_sk_borderColor = 0;
        public static final int SKShadowTextView_sk_borderEnable = 1;
        public static final int SKShadowTextView_sk_borderWidth = 2;
        public static final int SKShadowTextView_sk_content_color = 3;
        public static final int SKShadowTextView_sk_content_height = 4;
        public static final int SKShadowTextView_sk_content_width = 5;
        public static final int SKShadowTextView_sk_cornerRadius = 6;
        public static final int SKShadowTextView_sk_dx = 7;
        public static final int SKShadowTextView_sk_dy = 8;
        public static final int SKShadowTextView_sk_end_color = 9;
        public static final int SKShadowTextView_sk_gradient_angle = 10;
        public static final int SKShadowTextView_sk_shadowBlur = 11;
        public static final int SKShadowTextView_sk_shadowColor = 12;
        public static final int SKShadowTextView_sk_shadowShowSide = 13;
        public static final int SKShadowTextView_sk_start_color = 14;
        public static final int SKShadowTextView_sk_unEnableColor = 15;
    }
}
