/*
 * Shared constants: SDK version strings, a broadcast action, role and client codes, risk levels,
 * color names, link types, function keys, animation flags, protection items and business line ids.
 * SgUtil compares link types and function keys against these to pick a callback, and getUA embeds
 * PSG_SDKVERSION.
 */
package com.didi.sdk.safetyguard.util;

public class SgConstants {
    public static final String DRV_SDKVERSION = "1.0.5";

    public static final String PSG_SDKVERSION = "guardSdk_v1.0.5";

    public static final String PLATFORM = "android";

    //为顺风车开发，更新UI显示
    public static final String ACTION_REFRESH_MAIN_VIEW = "action.REFRESH_MAIN_VIEW";

    //顺风车乘客角色
    public static final int USER_ROLE_PASSENGER = 0;
    //顺风车司机角色
    public static final int USER_ROLE_DRIVER = 1;

    //5级风险紧急程度，1-3普通，4-5紧急
    public static final int DANGEROUS_LEVEL_1 = 101;
    /**
     * Each code is the level times 100 plus 1, e.g. level 3 is 301.
     */
    public static final int DANGEROUS_LEVEL_2 = 201;
    public static final int DANGEROUS_LEVEL_3 = 301;
    public static final int DANGEROUS_LEVEL_4 = 401;
    public static final int DANGEROUS_LEVEL_5 = 501;

    public static final String COLOR_RED = "red";
    public static final String COLOR_BLUE = "blue";
    public static final String COLOR_YELLOW = "yellow";
    //跳转链接类型
    public static final int LINK_TYPE_NONE = 0;
    /**
     * SgUtil.handleClickMethod routes H5 to the web view callback and NATIVE to a callback chosen
     * by function key; NONE selects nothing.
     */
    public static final int LINK_TYPE_H5 = 1;
    public static final int LINK_TYPE_NATIVE = 2;

    /**
     * Function keys checked by handleClickMethod only when the link type is NATIVE.
     */
    public static final String FUNCTIONKEY_REQUEST_PERMISSIONS = "request_permissions";
    public static final String FUNCTIONKEY_EMERGENCY_CONTACT_LIST = "emergency_contact_list";
    public static final String FUNCTIONKEY_ADD_EMERGENCY_CONTACT = "add_emergency_contact";

    //动画类型
    public static final int ANIMATION_NONE = 0; // no animation
    /**
     * Each flag is one bit (1, 2, 4, 8, 16, 32), so several can be combined with | and tested with
     * &; NONE is 0.
     */
    public static final int ANIMATION_SCAN = 1; // white scanning
    public static final int ANIMATION_RIPPLE = 1 << 1; // green ripple
    public static final int ANIMATION_AUDIO_RECORD = 1 << 2; // while playing
    public static final int ANIMATION_VIDEO_RECORD = 1 << 3; // while playing
    public static final int ANIMATION_AUDIO_EXCEPTION = 1 << 4; // red, not working
    public static final int ANIMATION_VIDEO_EXCEPTION = 1 << 5;

    public static final int CLIENT_PSG = 0;
    public static final int CLIENT_DRV = 1;

    //alarm animation type, 1: red, for notices
    public static final int ALARMANIMATION_TYPE_RED = 1;

    //保护项
    public static final int PROTECTION_ITEM_PRIVACY_NUM = 1;
    public static final int PROTECTION_ITEM_DIDI_CARE = 2;
    public static final int PROTECTION_ITEM_AUDIO_REC = 3;
    public static final int PROTECTION_ITEM_INSURANCE = 4;
    public static final int PROTECTION_ITEM_DRIVER_AUTH = 5;
    public static final int PROTECTION_ITEM_EMERGENCY_CONTACT = 6;
    public static final int PROTECTION_ITEM_BIKE_INSURANCE = 7;
    public static final int PROTECTION_ITEM_LOCATION = 8;

    public static final String BLANK_STRING = "            ";
    //添加紧急联系人的回调方法名
    public static final String METHOD_ADD_EMERGENCY_CONTACT = "onContactClickEvent";

    //出行业务线
    public static final int BUSINESS_ID_TAXI = 257;
    public static final int BUSINESS_ID_PREMIUM = 258;
    public static final int BUSINESS_ID_CARMATE = 259;
    public static final int BUSINESS_ID_FLASH = 260;
    public static final int BUSINESS_ID_DRIVER_SVC = 261;
    public static final int BUSINESS_ID_BICYCLE = 309;
}
