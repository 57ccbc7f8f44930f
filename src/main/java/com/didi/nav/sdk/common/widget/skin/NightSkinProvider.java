/*
 * Night-theme counterpart to the day provider: getIntOrDefault turns a string skin key into an
 * Android color or drawable resource id, and returns the caller's fallback when the key is not
 * listed. Several keys branch on the enabled flag inherited from SkinProvider and pick the id
 * named with fast when the flag is true. A single instance is built through the nested
 * SingleTonHolder and handed out by getDefault, so all callers share it.
 */
package com.didi.nav.sdk.common.widget.skin;

import com.didi.nav.sdk.common.R;

public class NightSkinProvider extends SkinProvider {
    /**
     * Holder idiom: the static field is set when this nested class is first used, which happens on
     * the first getDefault call, and the JVM runs that initialization once even with concurrent
     * callers.
     */
    public static final class SingleTonHolder {

        /**
         * Built through the private constructor, which this nested class is allowed to call.
         */
        public static NightSkinProvider instance = new NightSkinProvider();

        public static NightSkinProvider getInstance() {
            return instance;
        }
    }

    /**
     * Private, so outside code gets the provider only through getDefault.
     */
    private NightSkinProvider() {
    }

    /**
     * Every call returns the same object, so the inherited enabled flag it reads is shared by all
     * callers.
     */
    public static NightSkinProvider getDefault() {
        return SingleTonHolder.getInstance();
    }

    @Override
    public int getIntOrDefault(String key, int defaultVal) {
        // Lookup is exact and case-sensitive. A null key throws NullPointerException from the
        // String switch, and each case returns immediately, so no case falls through.
        switch (key) {
            // Status-bar ids. The weak-GPS icon and its text color are the same resources the day
            // provider returns; the other status-bar keys are night-specific.
            case "statusBarTextColor":
                return R.color.nav_status_night_text_color;
            case "statusBarBatteryBgIcon":
                return R.drawable.nav_status_battery_bg_night_icon;
            case "statusBarBgIcon":
                return R.drawable.nav_status_bar_night_bg;
            case "statusBarVoiceIcon":
                return R.drawable.nav_status_voice_night_icon;
            case "statusBarGpsStrongIcon":
                return R.drawable.nav_status_gps_strong_night_icon;
            case "statusBarGpsWeakIcon":
                return R.drawable.nav_status_gps_weak_icon;
            case "statusBarGpsWeakTextColor":
                return R.color.nav_status_gps_weak_text_color;
            case "statusBarBatteryChargeBgIcon":
                return R.drawable.nav_status_battery_charge_bg_night_icon;
            case "statusBarBatteryChargeIcon":
                return R.drawable.nav_status_charge_night_icon;
            case "statusBarBatteryIcon":
                return R.drawable.nav_status_battery_night_white_clip;

            // The button backgrounds and icons below each map one key to one fixed night drawable
            // and do not depend on enabled.
            case "btnBg":
                return R.drawable.nav_btn_night_bg;
            case "btnWidgetBg":
                return R.drawable.nav_btn_bg_night_icon;

            case "btnMainIcon":
                return R.drawable.nav_btn_main_road_night_icon;
            case "btnSideIcon":
                return R.drawable.nav_btn_side_road_night_icon;
            case "btnReportIcon":
                return R.drawable.nav_btn_report_night_icon;
            case "btnDivoiceIcon":
                return R.drawable.nav_btn_ddvoice_night_icon;
            case "btnBridgeUpIcon":
                return R.drawable.nav_btn_on_bridge_night_icon;
            case "btnQuickSettingIcon":
                return R.drawable.nav_btn_settings_night_icon;
            case "btnBridgeDownIcon":
                return R.drawable.nav_btn_off_bridge_night_icon;
            case "btnReportIcon_traffic_cause":
                return R.drawable.nav_btn_report_traffic_cause_night_icon;
            case "btnReportIcon_traffic_cause_mask":
                return R.drawable.nav_btn_report_traffic_cause_night_mask;
            case "btnZoomAllIcon":
                return R.drawable.nav_btn_zoom_all_night_icon;
            case "btnZoomBackIcon":
                return R.drawable.nav_btn_zoom_back_night_icon;
            case "btnPlayIcon":
                return R.drawable.nav_btn_pay_night_icon;
            case "btnLoadIcon":
                return R.drawable.nav_btn_load_night_drawable;
            case "btnModeNormalIcon":
                return R.drawable.nav_btn_mode_normal_night_icon;
            case "btnModeFastIcon":
                return R.drawable.nav_btn_mode_fast_night_icon;
            case "btnCenterFastWidgetBg":
                return R.drawable.nav_btn_mode_fast_bg_night_icon;
            case "btnDivoiceIconNoMicP":
                return R.drawable.nav_btn_ddvoice_night_icon_no_mic;
            case "dynamicImageIcon":
                return R.drawable.nav_dynamic_night_icon;
            case "dynamicFasterImageIcon":
                return R.drawable.nav_dynamic_night_faster_icon;
            case "dynamicCloseImageIcon":
                return R.drawable.nav_dynamic_close_night_icon;
            case "speedBlueTextColor":
                // With enabled false this gives R.color.nav_speed_blue_text_color, and with
                // enabled true it gives R.color.nav_speed_fast_text_color. The day provider uses
                // the same pair, so the blue speed text does not change between themes.
                return !enabled ? R.color.nav_speed_blue_text_color : R.color.nav_speed_fast_text_color;
            case "speedRedTextColor":
                // The red speed text and red sub text both resolve to one night color and ignore
                // enabled.
                return R.color.nav_speed_red_night_text;
            case "speedBlueSubTextColor":
                return !enabled ? R.color.nav_speed_blue_text_color : R.color.nav_speed_fast_text_color;
            case "speedRedSubTextColor":
                return R.color.nav_speed_red_night_text;
            case "speedBlueImageIcon":
                // Only the enabled-true branch is night-specific here; with enabled false, the
                // blue shape is the same one the day provider returns.
                return !enabled ? R.drawable.nav_speed_shape_blue : R.drawable.nav_speed_shape_fast_night;
            case "speedRedImageIcon":
                return R.drawable.nav_speed_shape_red_night;
            case "speedMaskviewColor":
                return R.color.nav_speed_maskview_color_night;
            case "NAV_SPEED_TEXT_LAYOUT_BG_VIEW":
                // The day provider always returns the white shape for this key, but this one swaps
                // to nav_speed_shape_fast_text_layout_night when enabled is true.
                return !enabled ? R.drawable.nav_speed_shape_white : R.drawable.nav_speed_shape_fast_text_layout_night;
            case "navBigCardBgIcon":
                // The card keys follow one rule: enabled false gives the plain night card
                // resource, and enabled true gives the fastbg drawable or
                // R.color.nav_fast_color_night. For example, navBigCardBgIcon with enabled true
                // returns R.drawable.nav_big_card_info_night_fastbg.
                return !enabled ? R.drawable.nav_big_card_info_night_bg : R.drawable.nav_big_card_info_night_fastbg;
            case "navCardBgIcon":
                return !enabled ? R.drawable.nav_card_night_bg : R.drawable.nav_card_night_fastbg;
            case "navBigCardBgColor":
                return !enabled ? R.color.nav_card_bg_night : R.color.nav_fast_color_night;
            // The entrance text color is shared with the day provider; the info text color has its
            // own night id.
            case "navNormalEntranceTextColor":
                return R.color.nav_normal_entrance_text_color;
            case "navNormalInfoTextColor":
                return R.color.nav_normal_info_text_night_color;
            case "etaEdaTextColor":
                // The ETA/EDA text and number colors branch on enabled like the card keys. For
                // example, etaEdaNumberTextColor with enabled false gives
                // R.color.nav_eta_eda_number_text_night_color.
                return !enabled ? R.color.nav_eta_eda_text_night_color : R.color.nav_eta_eda_text_fast_night_color;
            case "etaEdaNumberTextColor":
                return !enabled ? R.color.nav_eta_eda_number_text_night_color : R.color.nav_eta_eda_number_text_fast_night_color;
            // The fast-road keys return fixed night ids and never read enabled.
            case "NAV_FAST_ROAD_CANCEL_TEXT_COLOR":
                return R.color.nav_fast_road_cancel_text_color_night;
            case "NAV_FAST_ROAD_HIGH_WAY_COST":
                return R.color.nav_fast_road_high_way_cost_night;
            case "NAV_FAST_ROAD_TITLE_COLOR":
                return R.color.nav_fast_road_title_color_night;
            case "NAV_FAST_ROAD_DESC_COLOR":
                return R.color.nav_fast_road_desc_color_night;
            case "NAV_FAST_ROAD_CANCEL_TEXT_BG":
                return R.drawable.nav_fast_road_cancel_bg_night;
            case "NAV_FAST_ROAD_CONFIRM_TEXT_BG":
                return R.drawable.nav_fast_road_sure_bg_night;
            case "NAV_FAST_ROAD_CONFIRM_TEXT_COLOR":
                return R.color.nav_fast_road_confirm_text_color_night;
            case "NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_BG":
                return R.drawable.didinavi_with_top_corner_7_bg_night;
            // These two shadow drawables are the same ids the day provider returns; only the plain
            // top-corner background differs by theme.
            case "NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_SHADOW_BG":
                return R.drawable.didinavi_full_nav_bottom_dialog_with_left_right_top_shadow_bg;
            case "DIDI_NAV_WITH_TOP_CORNER_SHADOW_BG":
                return R.drawable.didinavi_full_nav_top_corner_shadow_bg;
            // Bottom-window keys: the TextColor keys return color ids and the Icon and Bg keys
            // return drawable ids. The int does not say which kind it is, so the caller has to
            // know from the key.
            case "dynamicJamTextColor":
                return R.color.nav_bottom_window_title_text_night;
            case "dynamicEtaTextColor":
                return R.color.nav_bottom_window_eta_text_night;
            case "dynamicCancelTextColor":
                return R.color.nav_bottom_window_cancel_text_night;
            case "dynamicSureTextColor":
                return R.color.nav_bottom_window_sure_text_night;
            case "dynamicCancelTextIcon":
                return R.drawable.nav_bottom_window_cancel_bg_night;
            case "dynamicSureTextIcon":
                return R.drawable.nav_bottom_window_sure_bg_night;
            case "dynamicViewBg":
                return R.drawable.nav_bottom_window_bg_night;
            // In both branches, the two illegal-parking keys return exactly the ids the day
            // provider returns for them.
            case "nav_illegal_parking_text_sub_color":
                return !enabled ? R.color.nav_illegal_parking_text_sub_color : R.color.nav_illegal_parking_text_sub_fast_color;
            case "nav_illegal_parking_divide_color":
                return !enabled ? R.color.nav_card_bg_day : R.color.nav_illegal_parking_divide_fast_color;
            // The NEW_ speed keys and average_speed keys below ignore enabled;
            // NEW_SPEED_BLUE_TEXT_COLOR is the only one of them that shares its id with the day
            // provider.
            case "NEW_AVERAGE_SPEED_BG_BLUE":
                return R.drawable.nav_new_average_speed_bg_blue_night;
            case "NEW_AVERAGE_SPEED_BG_RED":
                return R.drawable.nav_new_average_speed_bg_red_night;
            case "NEW_SPEED_BLUE_TEXT_COLOR":
                return R.color.nav_new_speed_blue_text_color;
            case "NEW_SPEED_RED_TEXT_COLOR":
                return R.color.nav_new_speed_red_night_text;
            case "NEW_SPEED_BLUE_IMAGE_DRAWABLE":
                return R.drawable.nav_new_speed_shape_blue_night;
            case "NEW_SPEED_RED_IMAGE_DRAWABLE":
                return R.drawable.nav_new_speed_shape_red_night;
            case "average_speed_bg_blue":
                return R.drawable.nav_average_speed_bg_blue_night;
            case "average_speed_bg_red":
                return R.drawable.nav_average_speed_bg_red_night;
            case "road_contitions_passed":
                return R.color.road_contitions_passed_night;
            case "road_contitions_color_edge":
                return R.color.road_contitions_edge_night;
            case "road_contitions_color_shadow":
                return R.color.road_contitions_shadow_night;
            // An unlisted key ends here; for example, getIntOrDefault("other", -1) returns -1
            // untouched.
            default:
                break;
        }
        return defaultVal;
    }
}
