/*
 * Merges maps in place with putAll, so values from the added map overwrite equal keys in the
 * source. Nothing happens when the source is null or CollectionUtil.isEmpty reports the added map
 * empty.
 */
package com.didi.didipay.pay.util;

import com.didi.sdk.util.collection.CollectionUtil;

import java.util.Map;

/**
 * 集合类型参数的合并
 */
public class DidiPayCollectionUtil {

    public static void mergeObjectMap(Map<String, Object> sourceMap, Map<String, Object> addMap) {
        if (sourceMap != null && !CollectionUtil.isEmpty(addMap)) {
            sourceMap.putAll(addMap);
        }

    }

    /**
     * Lets String values go into an Object-valued map with no copy step.
     */
    public static void mergeStringValues(Map<String, Object> sourceMap, Map<String, String> addMap) {
        if (sourceMap != null && !CollectionUtil.isEmpty(addMap)) {
            sourceMap.putAll(addMap);
        }
    }

    public static void mergeStringMap(Map<String, String> sourceMap, Map<String, String> addMap) {
        if (sourceMap != null && !CollectionUtil.isEmpty(addMap)) {
            sourceMap.putAll(addMap);
        }
    }
}
