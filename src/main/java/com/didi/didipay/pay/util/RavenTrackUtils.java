/*
 * Both methods build an event parameter map, add the caller's context name under r_context_name,
 * and report the map through RavenUtils when an event name is given. They return the map so
 * callers can reuse it. buildParams first converts an arbitrary object into a map, while
 * buildMapParams takes a map directly.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * raven打点埋点工具
 */
public class RavenTrackUtils {
    public static Map<String, Object> buildParams(Context context, Object params, String name) {
        Map<String, Object> map;
        if (params != null) {
            map = DidipayCovertUtils.toMap(params);
        } else {
            map = new HashMap<>();
        }

        if (context != null) {
            map.put("r_context_name", DidipayUtils.getContextName(context));
        }

        if (!TextUtils.isEmpty(name)) {
            RavenUtils.trackEventWithParams(name, map);
        }
        return map;
    }

    public static Map<String, Object> buildMapParams(Context context, Map<String, Object> map,
                                                     String name) {

        // An empty map from the caller is replaced by a new one, so that map does not receive
        // r_context_name; a non-empty map is modified in place.
        if (CollectionUtil.isEmpty(map)) {
            map = new HashMap<>();
        }

        if (context != null) {
            map.put("r_context_name", DidipayUtils.getContextName(context));
        }
        if (!TextUtils.isEmpty(name)) {
            RavenUtils.trackEventWithParams(name, map);
        }

        return map;

    }
}
