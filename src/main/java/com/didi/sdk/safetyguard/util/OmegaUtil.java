/*
 * Sends analytics events through the tracking SDK and catches and logs any exception, so a
 * tracking failure never reaches the caller. The scene overload first builds a common attribute
 * map from the scene parameters and the SafetyGuardCore singleton.
 */
package com.didi.sdk.safetyguard.util;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtil {
    private static final String TAG = "OmegaUtil";

    public static void track(String key, ISceneParameters parameters) {
        try {
            OmegaSDK.trackEvent(key, generalValues(parameters));
        } catch (Exception ex) {
            SgLog.e(TAG, "track", ex);
        }
    }


    public static void track(String key, Map<String, Object> map) {
        try {
            OmegaSDK.trackEvent(key, map);
            SgLog.d(TAG, key);
        } catch (Exception ex) {
            SgLog.e(TAG, "track", ex);
        }
    }

    /**
     * Null parameters yield an empty map, so the event is sent with no attributes. A null order
     * status or page id throws here; track catches that, but direct callers would not.
     */
    public static Map<String, Object> generalValues(ISceneParameters parameters) {
        Map<String, Object> map = new HashMap<>();

        if (parameters != null) {
            map.put("role", SafetyGuardCore.getInstance().getClientType());
            map.put("appId", SafetyGuardCore.getInstance().getAppId());
            map.put("orderId", parameters.getOrderId());
            map.put("cityId", parameters.getCityId());
            map.put("bid", parameters.getBusinessId());
            map.put("carLevel", parameters.getCarLevel());
            map.put("orderStatus", parameters.getOrderStatus().value());
            map.put("pageId", parameters.getPageId().value());
            // The boolean is sent as 1 or 0.
            map.put("isLogin", (parameters.isLogin() ? 1 : 0));
        }
        return map;
    }
}
