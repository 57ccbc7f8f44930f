/*
 * Pushes a native parameter map into a Hummer JS context as a global value, after logging the map
 * as JSON. injectGlobalParam uses a key given by the caller, while injectPageData uses a fixed
 * name; otherwise both follow the same steps. When the context, its JS context or the map is null,
 * nothing is set, and the failure is both logged and sent as a tracking event.
 */
package com.valrelin.bridge.hummer.regist.param;

import android.text.TextUtils;

import com.didi.hummer.context.HummerContext;
import com.google.gson.Gson;
import com.valrelin.bridge.hummer.regist.clazz.MFELogger;
import com.valrelin.bridge.hummer.regist.clazz.MFETracker;

import java.util.HashMap;
import java.util.Map;

public class MFERegistParam{
    public static final String GLOBAL_PARAM_NAME = "MFEGlobalParam";

    // Sets params as a JS global under the given key; logs and tracks a failure when the JS context is missing.
    public static void injectGlobalParam(HummerContext context,String key, Map<String, Object> params) {
        if (context != null && context.getJsContext() != null && params != null) {

            // The map is serialized before the channel-id copy below, so the logged JSON does not
            // contain the added traffic-source entry.
            String  json = new Gson().toJson(params);
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put ("injectGlobalParam", "inject data, set __UP_PDATA = "+json);
            MFELogger.infoEvent("hummer_pay",map1);
            if (params.containsKey("didipayChannelId") && params.get("didipayChannelId") instanceof String  && !TextUtils.isEmpty((String) params.get("didipayChannelId"))) {
                // Writes into the caller's map, so the caller sees the extra key afterwards, and
                // an unmodifiable map would throw here; the copy happens only when the channel id
                // is a non-empty string.
                params.put ("trafficSourceChannelId", params.get ("didipayChannelId"));
            }
            context.getJsContext().set(key, params);
        }else{
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put ("injectGlobalParam", "inject data failed, hmJSContext not valid.");

            MFELogger.infoEvent("hummer_pay",map1);
            // Passes an empty string as the event id.
            MFETracker.trackEvent("","hummer_pay",map1);
        }
    }

    public static void injectPageData(HummerContext context, Map<String, Object> params) {
        if (context != null && context.getJsContext() != null && params != null) {
            String  json = new Gson().toJson(params);
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put ("injectGlobalParam", "inject data, set __UP_PDATA = "+json);
            MFELogger.infoEvent("hummer_pay",map1);
            if (params.containsKey("didipayChannelId") && params.get("didipayChannelId") instanceof String  && !TextUtils.isEmpty((String) params.get("didipayChannelId"))) {
                params.put ("trafficSourceChannelId", params.get ("didipayChannelId"));
            }
            // Page data always goes under this fixed global name.
            context.getJsContext().set ("__MFE_PDATA", params);
        }else{
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put ("injectGlobalParam", "inject data failed, hmJSContext not valid.");
            MFELogger.infoEvent("hummer_pay",map1);
            MFETracker.trackEvent("","hummer_pay",map1);
        }
    }
}
