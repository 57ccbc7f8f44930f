/*
 * Sends Omega analytics events for an airport terminal being closed or confirmed, each carrying
 * the terminal id.
 */
package com.sdk.address.util;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * 航站楼关闭，航站楼确认
 */
public class AirPortTrack {
    public static final String TAG = "AirPortTrack";
    
    public static void trackTerminalClose(boolean isPrimary, String terminalId) {
        Map<String, Object> map = new HashMap<>();
        map.put("terminal", terminalId);
        // ck_type is "1" for the primary entry and "2" for any other.
        map.put("ck_type", isPrimary ? "1" : "2");
        Omega.trackEvent("wyc_toplane_terminalclose_ck", map);
    }
    
    public static void trackTerminalSure(String terminalId) {
        Map<String, Object> map = new HashMap<>();
        map.put("terminal", terminalId);
        Omega.trackEvent("wyc_toplane_terminalsure_ck", map);
    }
}
