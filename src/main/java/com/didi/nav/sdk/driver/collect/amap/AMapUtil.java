/*
 * Holds route-calculation result codes with readable messages, converts those codes to internal
 * codes, and keeps two static navigation flags. errorMessages is filled once in the static
 * initializer and read by getErrorMessage. convertErrorCode is a separate switch on literal values
 * and does not consult the map. refreshAmapNaviToggle recomputes amapNaviToggle from the Apollo
 * toggle each time it is called.
 */
package com.didi.nav.sdk.driver.collect.amap;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;
import java.util.Map;

public class AMapUtil {
    //路径计算成功。
    public static final int RESULT_SUCCESS = 1;
    //网络超时或网络失败。
    public static final int ERROR_NETWORK_TIMEOUT = 2;
    //路径规划起点经纬度不合法。
    public static final int ERROR_INVALID_START_POINT = 3;
    //未知错误。
    public static final int ERROR_UNKNOWN = 19;

    /**
     * Codes 13 to 17 have no inline description here; their texts live only in errorMessages
     * below.
     */
    public static final int ERROR_SERVER_RESPONSE = 15;
    public static final int ERROR_KEY_AUTH = 13;
    public static final int ERROR_SERVICE_NOT_FOUND = 14;
    public static final int ERROR_NO_PERMISSION = 16;
    public static final int ERROR_QUOTA_EXCEEDED = 17;

    //协议解析错误。
    public static final int ERROR_PROTOCOL_PARSE = 4;
    //路径规划终点经纬度不合法。
    public static final int ERROR_INVALID_END_POINT = 6;
    //算路服务端编码失败。
    public static final int ERROR_SERVER_ENCODING = 7;
    //起点附近没有找到可行道路,请对起点进行调整
    public static final int ERROR_NO_ROAD_NEAR_START = 10;
    //终点附近没有找到可行道路,请对终点进行调整。
    public static final int ERROR_NO_ROAD_NEAR_END = 11;
    //途经点附近没有找到可行道路,请对途经点进行调整。
    public static final int ERROR_NO_ROAD_NEAR_WAYPOINT = 12;
    //请求参数非法,请检查传入参数是否符合要求
    public static final int ERROR_ILLEGAL_PARAM = 18;

    /**
     * These constants are named only by their value, and none of them has an entry in
     * errorMessages, so getErrorMessage returns null for them.
     */
    public static final int RESULT_CODE_22 = 22;
    public static final int RESULT_CODE_20 = 20;
    public static final int RESULT_CODE_9 = 9;
    public static final int RESULT_CODE_8 = 8;
    public static final int RESULT_CODE_5 = 5;
    public static final int RESULT_CODE_0 = 0;

    public static final int RESULT_CODE_21 = 21;
    public static final int RESULT_CODE_23 = 23;
    public static final int RESULT_CODE_24 = 24;
    public static final int RESULT_CODE_25 = 25;
    public static final int RESULT_CODE_26 = 26;
    public static final int RESULT_CODE_27 = 27;
    public static final int RESULT_CODE_28 = 28;
    public static final int RESULT_CODE_29 = 29;
    public static final int RESULT_CODE_30 = 30;
    public static final int RESULT_CODE_31 = 31;

    /**
     * Keyed by result code. It is public and mutable, so entries added elsewhere at runtime also
     * become visible to getErrorMessage.
     */
    public static Map<Integer, String> errorMessages = new HashMap<>();

    static {
        // Key -1 has no named constant and is the only negative key in the map.
        errorMessages.put(-1, "路径计算失败，在导航过程中调用calculateDriveRoute方法导致的失败，导航过程中只能用reCalculate方法进行路径计算。");
        errorMessages.put(RESULT_SUCCESS, "路径计算成功。");
        errorMessages.put(ERROR_NETWORK_TIMEOUT, "网络超时或网络失败,请检查网络是否通畅，如网络没问题,查看Logcat输出是否出现鉴权错误信息，如有，说明SHA1与KEY不对应导致。");
        errorMessages.put(ERROR_INVALID_START_POINT, "路径规划起点经纬度不合法,请选择国内坐标点，确保经纬度格式正常。");
        errorMessages.put(ERROR_PROTOCOL_PARSE, "协议解析错误,请稍后再试。");
        errorMessages.put(ERROR_INVALID_END_POINT, "路径规划终点经纬度不合法,请选择国内坐标点，确保经纬度格式正常。");
        errorMessages.put(ERROR_SERVER_ENCODING, "算路服务端编码失败.");
        errorMessages.put(ERROR_NO_ROAD_NEAR_START, "起点附近没有找到可行道路,请对起点进行调整。");
        errorMessages.put(ERROR_NO_ROAD_NEAR_END, "终点附近没有找到可行道路,请对终点进行调整。");
        errorMessages.put(ERROR_NO_ROAD_NEAR_WAYPOINT, "途经点附近没有找到可行道路,请对途经点进行调整。");
        errorMessages.put(ERROR_KEY_AUTH, "key鉴权失败，请仔细检查key绑定的sha1值与apk签名sha1值是否对应，或通过;高频问题查找相关解决办法。");
        errorMessages.put(ERROR_SERVICE_NOT_FOUND, "请求的服务不存在,请稍后再试。");
        errorMessages.put(ERROR_SERVER_RESPONSE, "请求服务响应错误,请检查网络状况，稍后再试。");
        errorMessages.put(ERROR_NO_PERMISSION, "无权限访问此服务,请稍后再试。");
        errorMessages.put(ERROR_QUOTA_EXCEEDED, "请求超出配额。");
        errorMessages.put(ERROR_ILLEGAL_PARAM, "请求参数非法,请检查传入参数是否符合要求。");
        errorMessages.put(ERROR_UNKNOWN, "未知错误。");
    }

    public static String getErrorMessage(int amapError) {
        // The int is boxed for the HashMap lookup, and an absent key yields null. For example, 5
        // and 0 are not registered and return null, while 19 returns the unknown-error text.
        return errorMessages.get(amapError);
    }

    //高德错误码转换为内部错误码，未匹配时返回-1
    public static int convertErrorCode(int amapError) {
        // Stays -1 for any code without a case. For example, 4 returns 6, 9 returns 1, 2 and 3 map
        // to themselves, and 6 or 11 return -1. The case labels are raw numbers and do not refer
        // to the constants above.
        int didiErrorCode = -1;
        switch (amapError) {
            case 2:
                didiErrorCode = 2;
                break;
            case 3:
                didiErrorCode = 3;
                break;
            case 4:
                didiErrorCode = 6;
                break;
            case 5:
                didiErrorCode = 7;
                break;
            case 7:
                didiErrorCode = 87;
                break;
            case 8:
                didiErrorCode = 4;
                break;
            case 9:
                didiErrorCode = 1;
                break;
            case 10:
                didiErrorCode = 63;
                break;
            case 14:
                didiErrorCode = 66;
                break;
            case 15:
                didiErrorCode = 62;
                break;
            case 16:
                didiErrorCode = 65;
                break;
        }

        return didiErrorCode;
    }

    /**
     * Nothing in this class writes amapNaviEnabled. FileWriterDidiHelper.buildOrderModelJson reads
     * it to fill the order's shown flag.
     */
    public static boolean amapNaviEnabled = false;
    /**
     * Written only by refreshAmapNaviToggle in this class.
     */
    public static boolean amapNaviToggle = false;

    /**
     * 从Apollo开关读取是否展示高德导航
     */
    public static void refreshAmapNaviToggle() {
        // Resetting first means a null toggle, a disallowed toggle or a thrown exception all leave
        // the flag false, not its previous value.
        amapNaviToggle = false;
        try {
            IToggle toggle = Apollo.getToggle("didimap_navigation_select");
            if (toggle != null && toggle.allow()) {
                // Passes 0 as the default value. Only exactly 1 turns the flag on, so 0 or 2 both
                // give false.
                int value = toggle.getExperiment().getParam("showAmapNavi", Integer.valueOf(0)).intValue();
                amapNaviToggle = value == 1;
            }
        } catch (Exception ignored) {

        }
    }
}
