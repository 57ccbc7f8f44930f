/*
 * Copies an Intent's extras into a HashMap with the bundle's keys. The map is created on the first
 * key, so a null intent, missing extras or an empty bundle all return null, never an empty map.
 */
package com.didi.payment.base.utils;

import android.content.Intent;
import android.os.BaseBundle;

import java.util.HashMap;
import java.util.Map;

public class IntentUtil {

    public static Map<String, Object> extractExtras(final Intent intent) {
        Map<String, Object> bundleMap = null;
        if (null != intent && null != intent.getExtras()) {
            BaseBundle bundle = intent.getExtras();
            for (String key : bundle.keySet()) {
                if (null == bundleMap) {
                    bundleMap = new HashMap<>();
                }
                bundleMap.put(key, bundle.get(key));
            }
        }
        return bundleMap;
    }
}
