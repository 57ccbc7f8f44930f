/*
 * Defines the string keys that skinnable widgets pass in to look up integer skin values, and
 * leaves the lookup itself to subclasses through getIntOrDefault. A caller hands one of these
 * constants to getInt or getIntOrDefault and gets back the int the concrete provider maps to that
 * key, or the fallback when it has none. The enabled flag is stored here next to the lookup, but
 * no lookup in this class reads it, so whatever it switches is decided by subclasses or callers.
 */
package com.didi.nav.sdk.common.widget.skin;

public abstract class SkinProvider {

    /**
     * The values mix camelCase, snake_case and upper-case spellings and often differ from the
     * constant's name (SPEED_BLUE_IMAGE_ICON holds "speedBlueImageIcon"), so a provider's table
     * has to be keyed by these exact values.
     */
    public final static String SPEED_BLUE_IMAGE_ICON = "speedBlueImageIcon";

    public static final String AVERAGE_SPEED_BG_RED = "average_speed_bg_red";

    public static final String AVERAGE_SPEED_BG_BLUE = "average_speed_bg_blue";

    public static final String NAV_SPEED_TEXT_LAYOUT_BG_VIEW = "NAV_SPEED_TEXT_LAYOUT_BG_VIEW";

    public final static String SPEED_MASKVIEW_COLOR = "speedMaskviewColor";

    /**
     * The NEW_ speed and average-speed keys are separate entries from the older speedRed,
     * speedBlue and average_speed_bg keys, so a provider that fills only one set gives the
     * caller's default for the other.
     */
    public static final String NEW_SPEED_RED_TEXT_COLOR = "NEW_SPEED_RED_TEXT_COLOR";

    public static final String NEW_SPEED_RED_IMAGE_DRAWABLE = "NEW_SPEED_RED_IMAGE_DRAWABLE";

    public static final String NEW_SPEED_BLUE_TEXT_COLOR = "NEW_SPEED_BLUE_TEXT_COLOR";

    public static final String NEW_SPEED_BLUE_IMAGE_DRAWABLE = "NEW_SPEED_BLUE_IMAGE_DRAWABLE";

    public static final String NEW_AVERAGE_SPEED_BG_RED = "NEW_AVERAGE_SPEED_BG_RED";

    public static final String NEW_AVERAGE_SPEED_BG_BLUE = "NEW_AVERAGE_SPEED_BG_BLUE";


    public final static String BTN_WIDGET_BG = "btnWidgetBg";

    public final static String BTN_CENTER_FAST_WIDGET_BG = "btnCenterFastWidgetBg";

    public final static String BTN_BG = "btnBg";

    public final static String BTN_REPORT_ICON = "btnReportIcon";//普通路况

    public final static String BTN_REPORT_ICON_TRAFFIC_CAUSE = "btnReportIcon_traffic_cause";//因堵原因路况
    public final static String BTN_REPORT_ICON_TRAFFIC_CAUSE_MASK = "btnReportIcon_traffic_cause_mask";//因堵原因路况蒙版

    public final static String BTN_DIVOICE_ICON = "btnDivoiceIcon";
    /**
     * The no-microphone voice icon has its own key, distinct from BTN_DIVOICE_ICON, so a skin must
     * supply both to style both states.
     */
    public final static String BTN_DIVOICE_ICON_NO_MIC = "btnDivoiceIconNoMicP";

    public final static String BTN_PLAY_ICON = "btnPlayIcon";

    public final static String BTN_QUICK_SETTING_ICON = "btnQuickSettingIcon";
    public final static String BTN_MODE_NORMAL_ICON = "btnModeNormalIcon";
    public final static String BTN_MODE_FAST_ICON = "btnModeFastIcon";

    public final static String BTN_BRIDGE_UP_ICON = "btnBridgeUpIcon";
    public final static String BTN_BRIDGE_DOWN_ICON = "btnBridgeDownIcon";

    public final static String BTN_MAIN_ICON = "btnMainIcon";
    public final static String BTN_SIDE_ICON = "btnSideIcon";

    public final static String DIDI_NAV_WITH_TOP_CORNER_SHADOW_BG = "DIDI_NAV_WITH_TOP_CORNER_SHADOW_BG";

    public final static String BTN_LOAD_ICON = "btnLoadIcon";

    public final static String NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_BG = "NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_BG";
    public final static String BTN_ZOOM_ALL_ICON = "btnZoomAllIcon";
    public final static String NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_SHADOW_BG = "NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_SHADOW_BG";
    public final static String BTN_ZOOM_BACK_ICON = "btnZoomBackIcon";

    public final static String DYNAMIC_VIEW_BG = "dynamicViewBg";

    //状态栏区
    public final static String STATUS_BAR_BG_ICON = "statusBarBgIcon"; // 状态栏背景
    /**
     * Battery and GPS get one key per state (charging or not, strong or weak), and weak GPS also
     * has a text color key of its own.
     */
    public final static String STATUS_BAR_VOICE_ICON = "statusBarVoiceIcon";
    public final static String STATUS_BAR_BATTERY_CHARGE_BG_ICON = "statusBarBatteryChargeBgIcon";
    public final static String STATUS_BAR_BATTERY_BG_ICON = "statusBarBatteryBgIcon";
    public final static String STATUS_BAR_BATTERY_CHARGE_ICON = "statusBarBatteryChargeIcon";
    public final static String STATUS_BAR_GPS_STRONG_ICON = "statusBarGpsStrongIcon";
    public final static String STATUS_BAR_GPS_WEAK_ICON = "statusBarGpsWeakIcon";
    public final static String STATUS_BAR_BATTERY_ICON = "statusBarBatteryIcon";
    public final static String STATUS_BAR_TEXT_COLOR = "statusBarTextColor";
    public final static String STATUS_BAR_GPS_WEAK_TEXT_COLOR = "statusBarGpsWeakTextColor";

    public final static String DYNAMIC_JAM_TEXT_COLOR = "dynamicJamTextColor";
    public final static String DYNAMIC_ETA_TEXT_COLOR = "dynamicEtaTextColor";
    public final static String DYNAMIC_IMAGE_ICON = "dynamicImageIcon";
    public final static String DYNAMIC_FASTER_IMAGE_ICON = "dynamicFasterImageIcon";

    public final static String DYNAMIC_CLOSE_IMAGE_ICON = "dynamicCloseImageIcon"; // 关闭按钮
    public final static String DYNAMIC_SURE_TEXT_ICON = "dynamicSureTextIcon";
    public final static String DYNAMIC_SURE_TEXT_COLOR = "dynamicSureTextColor";
    public final static String DYNAMIC_CANCEL_TEXT_ICON = "dynamicCancelTextIcon";
    public final static String DYNAMIC_CANCEL_TEXT_COLOR = "dynamicCancelTextColor";

    /**
     * Fast-road keys with upper-case values are interleaved with camelCase ETA and nav card keys;
     * declaration order here groups nothing.
     */
    public final static String NAV_FAST_ROAD_TITLE_COLOR = "NAV_FAST_ROAD_TITLE_COLOR";
    public final static String ETA_EDA_TEXT_COLOR = "etaEdaTextColor";
    public final static String NAV_FAST_ROAD_DESC_COLOR = "NAV_FAST_ROAD_DESC_COLOR";
    public final static String ETA_EDA_NUMBER_TEXT_COLOR = "etaEdaNumberTextColor";
    public final static String NAV_FAST_ROAD_HIGH_WAY_COST = "NAV_FAST_ROAD_HIGH_WAY_COST";

    public final static String NAV_NORMAL_INFO_TEXT_COLOR = "navNormalInfoTextColor";
    public final static String NAV_FAST_ROAD_CANCEL_TEXT_COLOR = "NAV_FAST_ROAD_CANCEL_TEXT_COLOR";
    public final static String NAV_NORMAL_ENTRANCE_TEXT_COLOR = "navNormalEntranceTextColor";
    public final static String NAV_FAST_ROAD_CANCEL_TEXT_BG = "NAV_FAST_ROAD_CANCEL_TEXT_BG";

    public final static String NAV_CARD_BG_ICON = "navCardBgIcon";
    public final static String NAV_FAST_ROAD_CONFIRM_TEXT_COLOR = "NAV_FAST_ROAD_CONFIRM_TEXT_COLOR";

    public final static String NAV_BIG_CARD_BG_ICON = "navBigCardBgIcon";
    public final static String NAV_FAST_ROAD_CONFIRM_TEXT_BG = "NAV_FAST_ROAD_CONFIRM_TEXT_BG";
    public final static String NAV_BIG_CARD_BG_COLOR = "navBigCardBgColor";

    //限速牌
    public final static String SPEED_RED_TEXT_COLOR = "speedRedTextColor";
    public final static String NAV_ILLEGAL_PARKING_TEXT_SUB_COLOR = "nav_illegal_parking_text_sub_color";
    public final static String SPEED_RED_SUB_TEXT_COLOR = "speedRedSubTextColor";
    public final static String NAV_ILLEGAL_PARKING_DIVIDE_COLOR = "nav_illegal_parking_divide_color";
    public final static String SPEED_RED_IMAGE_ICON = "speedRedImageIcon";


    /**
     * The ROAD_CONTITIONS keys keep that spelling in their values as well, so a provider must
     * match "road_contitions_..." exactly.
     */
    public final static String ROAD_CONTITIONS_PASSED = "road_contitions_passed";
    public final static String SPEED_BLUE_TEXT_COLOR = "speedBlueTextColor";
    public final static String ROAD_CONTITIONS_COLOR_EDGE = "road_contitions_color_edge";
    public final static String SPEED_BLUE_SUB_TEXT_COLOR = "speedBlueSubTextColor";
    public final static String ROAD_CONTITIONS_COLOR_SHADOW = "road_contitions_color_shadow";

    /**
     * Public and mutable, so it can be set directly as well as through setEnabled. The driver
     * navigation presenter turns it off for the day and night default providers when it is built.
     */
    public boolean enabled;


    /**
     * Subclasses supply the key-to-int mapping; defaultValue is what the caller receives when the
     * provider has nothing for key.
     */
    public abstract int getIntOrDefault(String key, int defaultValue);

    /**
     * Fixes the fallback at 0, so a missing key and a key mapped to 0 look the same; call
     * getIntOrDefault with a value that cannot occur when that difference matters.
     */
    public int getInt(String key) {
        return getIntOrDefault(key, 0);
    }



    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
