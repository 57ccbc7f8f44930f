/*
 * Maps dynamic-route data from the navigation engine to string labels and voice-assistant wake
 * scenes. isDynamicRouteInfo is the gate: only type 8 with subType 1 to 4 counts, and
 * getDynamicRouteTypeName and getVoiceAssistText return null for anything else. The int route-type
 * helpers use the same numbering for faster, avoidjam and avoidevent, but map other codes on their
 * own.
 */
package com.didi.nav.sdk.common.utils;

import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;

public class DynamicRouteUtils {
    public static final String FASTER = "faster";
    public static final String AVOID_JAM = "avoidjam";
    public static final String CHARGE = "charge";
    public static final String AVOID_EVENT = "avoidevent";

    public static String getDynamicRouteTypeName(NavigationTtsTextInfo info) {
        String typeName = null;
        if (isDynamicRouteInfo(info)) {
            // Example: subType 2 gives "avoidjam", while a type-8 entry with subType 5 fails the
            // gate and stays null.
            switch (info.subType) {
                case 1:
                    typeName = FASTER;
                    break;
                case 2:
                    typeName = AVOID_JAM;
                    break;
                case 3:
                    typeName = CHARGE;
                    break;
                case 4:
                    typeName = AVOID_EVENT;
                    break;
            }
        }
        return typeName;
    }

    public static int getTextParamFlag(DynamicRouteListener.TextParam textParam) {
        // Defaults to 1 when textParam is null; only isInconsistentScence being true yields 0.
        int textParamFlag = 1;
        if (textParam != null) {
            textParamFlag = (textParam.isInconsistentScence) ? 0 : 1;
        }
        return textParamFlag;
    }

    public static boolean isDynamicRouteInfo(NavigationTtsTextInfo info) {
        boolean isDynamicRouteInfo = false;
        if (info != null) {
            // 8: dynamic route bubble broadcast
            if (info.type == 8) {
                if (info.subType == 1
                        || info.subType == 2
                        || info.subType == 3
                        || info.subType == 4)
                    isDynamicRouteInfo = true;
            }
        }
        return isDynamicRouteInfo;
    }

    /** The text a dynamic-route broadcast speaks, which the voice assistant may hold; null for others. */
    public static String getVoiceAssistText(NavigationTtsTextInfo info) {
        return isDynamicRouteInfo(info) ? info.text : null;
    }

    public static String getRouteTypeString(int routeType) {
        // Any code other than 1, 2 or 4, including 0, 3 and negatives, falls through to "charge".
        return routeType == 2 ? AVOID_JAM : (routeType == 1 ? FASTER : (routeType == 4 ? AVOID_EVENT : CHARGE));
    }

    public static WakeScene getWakeScene(int routeType) {
        WakeScene flag = null;
        // 1 gives FAST_ROUTE, 0, 2 and 4 give AVOID_JAM, and 3 or any other code returns null, so
        // callers must handle null.
        switch (routeType) {
            case 1:
                //更快方案
                flag = WakeScene.FAST_ROUTE;
                break;
            case 2:
            case 0:
            case 4:
                //轻微拥堵 、异常事件
                flag = WakeScene.AVOID_JAM;
                break;
            case 3:
                //充电提示
                break;
            default:
                break;
        }
        return flag;
    }

}
