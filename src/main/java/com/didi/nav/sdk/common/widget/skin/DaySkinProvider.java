/*
 * Maps string skin keys to day-theme Android resource ids, either color or drawable, through
 * getIntOrDefault, and returns the caller's fallback for any key it does not list. A few keys read
 * the enabled flag inherited from SkinProvider and choose between two ids; when the flag is true
 * they pick the one named with fast. Every other key returns one fixed id. Callers reach the one
 * instance through getDefault and its nested holder class, because the constructor is private.
 */
package com.didi.nav.sdk.common.widget.skin;

import com.didi.nav.sdk.common.R;

public class DaySkinProvider extends SkinProvider {

    /**
     * Private so outside code cannot create more instances; the nested SingleTonHolder can still
     * call it because nested classes share private access.
     */
    private DaySkinProvider() {
    }

    /**
     * Always returns the holder's instance, so every caller shares one provider, including the
     * state of its inherited enabled flag.
     */
    public static DaySkinProvider getDefault() {
        return SingleTonHolder.getInstance();
    }

    @Override
    public int getIntOrDefault(String key, int defaultVal) {
        // Keys match by exact, case-sensitive string equality, so "btnbg" falls through to the
        // default. A null key throws NullPointerException, because a switch on a String calls
        // hashCode on it. Each listed case returns at once, so no case falls through to the next.
        switch (key) {
            // Status-bar ids. The weak-GPS icon and its text color are the same ids the night
            // provider returns; the other status-bar keys each have a night counterpart.
            case "statusBarTextColor":
                return R.color.nav_status_day_text_color;
            case "statusBarBatteryBgIcon":
                return R.drawable.nav_status_battery_bg_day_icon;
            case "statusBarBgIcon":
                return R.drawable.nav_status_bar_day_bg;
            case "statusBarVoiceIcon":
                return R.drawable.nav_status_voice_day_icon;
            case "statusBarGpsStrongIcon":
                return R.drawable.nav_status_gps_strong_day_icon;
            case "statusBarGpsWeakIcon":
                return R.drawable.nav_status_gps_weak_icon;
            case "statusBarGpsWeakTextColor":
                return R.color.nav_status_gps_weak_text_color;
            case "statusBarBatteryChargeBgIcon":
                return R.drawable.nav_status_battery_charge_bg_day_icon;
            case "statusBarBatteryChargeIcon":
                return R.drawable.nav_status_charge_day_icon;
            case "statusBarBatteryIcon":
                return R.drawable.nav_status_battery_day_white_clip;

            case "btnBg":
                return R.drawable.nav_btn_day_bg;
            case "btnWidgetBg":
                return R.drawable.nav_btn_bg_day_icon;

            case "btnMainIcon":
                return R.drawable.nav_btn_main_road_day_icon;
            case "btnSideIcon":
                return R.drawable.nav_btn_side_road_day_icon;
            case "btnReportIcon":
                return R.drawable.nav_btn_report_day_icon;
            case "btnDivoiceIcon":
                return R.drawable.nav_btn_ddvoice_day_icon;
            case "btnBridgeUpIcon":
                return R.drawable.nav_btn_on_bridge_day_icon;
            case "btnQuickSettingIcon":
                return R.drawable.nav_btn_settings_day_icon;
            case "btnBridgeDownIcon":
                return R.drawable.nav_btn_off_bridge_day_icon;
            case "btnReportIcon_traffic_cause":
                return R.drawable.nav_btn_report_traffic_cause_day_icon;
            case "btnReportIcon_traffic_cause_mask":
                return R.drawable.nav_btn_report_traffic_cause_day_mask;
            case "btnZoomAllIcon":
                return R.drawable.nav_btn_zoom_all_day_icon;
            case "btnZoomBackIcon":
                return R.drawable.nav_btn_zoom_back_day_icon;
            case "btnPlayIcon":
                return R.drawable.nav_btn_pay_day_icon;
            case "btnLoadIcon":
                return R.drawable.nav_btn_load_day_drawable;
            case "btnModeNormalIcon":
                return R.drawable.nav_btn_mode_normal_day_icon;
            case "btnModeFastIcon":
                return R.drawable.nav_btn_mode_fast_day_icon;
            case "btnCenterFastWidgetBg":
                return R.drawable.nav_btn_mode_fast_bg_day_icon;
            case "btnDivoiceIconNoMicP":
                return R.drawable.nav_btn_ddvoice_day_icon_no_mic;
            case "dynamicImageIcon":
                return R.drawable.nav_dynamic_day_icon;
            case "dynamicFasterImageIcon":
                return R.drawable.nav_dynamic_day_faster_icon;
            case "dynamicCloseImageIcon":
                return R.drawable.nav_dynamic_close_day_icon;
            case "speedBlueTextColor":
                // The result depends on the inherited enabled flag. With enabled false this
                // returns R.color.nav_speed_blue_text_color, and with enabled true it returns
                // R.color.nav_speed_fast_text_color. The red keys just below ignore the flag.
                return !enabled ? R.color.nav_speed_blue_text_color : R.color.nav_speed_fast_text_color;
            case "speedRedTextColor":
                return R.color.nav_speed_red_day_text;
            case "speedBlueSubTextColor":
                // Uses the same pair of ids as speedBlueTextColor, so main and sub text in the
                // blue state share a color resource. The night provider returns this same pair for
                // both keys.
                return !enabled ? R.color.nav_speed_blue_text_color : R.color.nav_speed_fast_text_color;
            case "speedRedSubTextColor":
                return R.color.nav_speed_red_day_text;
            case "speedBlueImageIcon":
                // Only the blue shape swaps on enabled; speedRedImageIcon stays on the fixed red
                // day shape in both states.
                return !enabled ? R.drawable.nav_speed_shape_blue : R.drawable.nav_speed_shape_fast_day;
            case "speedRedImageIcon":
                return R.drawable.nav_speed_shape_red_day;
            case "speedMaskviewColor":
                return R.color.nav_speed_maskview_color_day;
            // Returns a fixed id here whatever enabled is, whereas the night provider swaps this
            // key to another drawable when enabled is true.
            case "NAV_SPEED_TEXT_LAYOUT_BG_VIEW":
                return R.drawable.nav_speed_shape_white;
            case "navBigCardBgIcon":
                // The three card keys follow one rule: enabled false gives the plain day card
                // resource, and enabled true gives the fastbg drawable or R.color.nav_fast_color.
                // For example, navCardBgIcon with enabled true returns
                // R.drawable.nav_card_day_fastbg.
                return !enabled ? R.drawable.nav_big_card_info_day_bg : R.drawable.nav_big_card_info_day_fastbg;
            case "navCardBgIcon":
                return !enabled ? R.drawable.nav_card_day_bg : R.drawable.nav_card_day_fastbg;
            case "navBigCardBgColor":
                return !enabled ? R.color.nav_card_bg_day : R.color.nav_fast_color;
            // The entrance text color is one id that the night provider also returns; the info
            // text color below has separate day and night ids.
            case "navNormalEntranceTextColor":
                return R.color.nav_normal_entrance_text_color;
            case "navNormalInfoTextColor":
                return R.color.nav_normal_info_text_day_color;
            case "etaEdaTextColor":
                return !enabled ? R.color.nav_eta_eda_text_day_color : R.color.nav_eta_eda_text_fast_day_color;
            case "etaEdaNumberTextColor":
                return !enabled ? R.color.nav_eta_eda_number_text_day_color : R.color.nav_eta_eda_number_text_fast_day_color;
            // The fast-road keys return fixed day ids and never read enabled.
            case "NAV_FAST_ROAD_CANCEL_TEXT_COLOR":
                return R.color.nav_fast_road_cancel_text_color_day;
            case "NAV_FAST_ROAD_HIGH_WAY_COST":
                return R.color.nav_fast_road_high_way_cost_day;
            case "NAV_FAST_ROAD_TITLE_COLOR":
                return R.color.nav_fast_road_title_color_day;
            case "NAV_FAST_ROAD_DESC_COLOR":
                return R.color.nav_fast_road_desc_color_day;
            case "NAV_FAST_ROAD_CANCEL_TEXT_BG":
                return R.drawable.nav_fast_road_cancel_bg_day;
            case "NAV_FAST_ROAD_CONFIRM_TEXT_BG":
                return R.drawable.nav_fast_road_sure_bg_day;
            case "NAV_FAST_ROAD_CONFIRM_TEXT_COLOR":
                return R.color.nav_fast_road_confirm_text_color_day;
            case "NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_BG":
                return R.drawable.didinavi_with_top_corner_7_bg_day;
            // The two shadow drawables here are shared with the night provider; only the plain
            // top-corner background has a day-specific id.
            case "NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_SHADOW_BG":
                return R.drawable.didinavi_full_nav_bottom_dialog_with_left_right_top_shadow_bg;
            case "DIDI_NAV_WITH_TOP_CORNER_SHADOW_BG":
                return R.drawable.didinavi_full_nav_top_corner_shadow_bg;
            // Bottom-window keys return one fixed day id each. The TextColor keys give color ids
            // and the Icon and Bg keys give drawable ids, and the int itself does not show which
            // kind it is.
            case "dynamicJamTextColor":
                return R.color.nav_bottom_window_title_text_day;
            case "dynamicEtaTextColor":
                return R.color.nav_bottom_window_eta_text_day;
            case "dynamicCancelTextColor":
                return R.color.nav_bottom_window_cancel_text_day;
            case "dynamicSureTextColor":
                return R.color.nav_bottom_window_sure_text_day;
            case "dynamicCancelTextIcon":
                return R.drawable.nav_bottom_window_cancel_bg_day;
            case "dynamicSureTextIcon":
                return R.drawable.nav_bottom_window_sure_bg_day;
            case "dynamicViewBg":
                return R.drawable.nav_bottom_window_bg_day;
            case "nav_illegal_parking_text_sub_color":
                // Both illegal-parking keys branch on enabled. With enabled false, the divider
                // reuses the same card color id that navBigCardBgColor returns when enabled is
                // false.
                return !enabled ? R.color.nav_illegal_parking_text_sub_color : R.color.nav_illegal_parking_text_sub_fast_color;
            case "nav_illegal_parking_divide_color":
                return !enabled ? R.color.nav_card_bg_day : R.color.nav_illegal_parking_divide_fast_color;
            // The NEW_ and average_speed keys return fixed day ids and ignore enabled;
            // NEW_SPEED_BLUE_TEXT_COLOR is also the id the night provider returns.
            case "NEW_AVERAGE_SPEED_BG_BLUE":
                return R.drawable.nav_new_average_speed_bg_blue_day;
            case "NEW_AVERAGE_SPEED_BG_RED":
                return R.drawable.nav_new_average_speed_bg_red_day;
            case "NEW_SPEED_BLUE_TEXT_COLOR":
                return R.color.nav_new_speed_blue_text_color;
            case "NEW_SPEED_RED_TEXT_COLOR":
                return R.color.nav_new_speed_red_day_text;
            case "NEW_SPEED_BLUE_IMAGE_DRAWABLE":
                return R.drawable.nav_new_speed_shape_blue_day;
            case "NEW_SPEED_RED_IMAGE_DRAWABLE":
                return R.drawable.nav_new_speed_shape_red_day;
            case "average_speed_bg_blue":
                return R.drawable.nav_average_speed_bg_blue_day;
            case "average_speed_bg_red":
                return R.drawable.nav_average_speed_bg_red_day;

            case "road_contitions_passed":
                return R.color.road_contitions_passed_day;
            case "road_contitions_color_edge":
                return R.color.road_contitions_edge_day;
            case "road_contitions_color_shadow":
                return R.color.road_contitions_shadow_day;
            // Any unlisted key ends up here and the method returns the caller's defaultVal
            // unchanged; for example, getIntOrDefault("unknown", 0) yields 0.
            default:
                break;
        }
        return defaultVal;
    }

    /**
     * Holds the single instance. The JVM initializes this class only on first use and runs that
     * step once, so the provider is built on the first getDefault call, and concurrent first
     * callers get the same object.
     */
    public static final class SingleTonHolder {

        public static DaySkinProvider instance = new DaySkinProvider();

        public static DaySkinProvider getInstance() {
            return instance;
        }
    }
}
