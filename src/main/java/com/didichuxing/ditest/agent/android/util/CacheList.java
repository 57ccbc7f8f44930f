/*
 * Tracks up to 1000 seen string keys in one static map shared by all callers; hit answers whether
 * a key was already recorded, and records it if not.
 */
package com.didichuxing.ditest.agent.android.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class CacheList {

    private static int MAX_CACHE_SIZE = 1000;

    private static Map<String, Long> cacheMap = new LinkedHashMap<String, Long>() {
        @Override
        public boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            // The map keeps insertion order and a repeat hit never re-inserts, so adding a 1001st
            // key drops the key recorded first.
            return size() > MAX_CACHE_SIZE;
        }
    };

    public static boolean hit(String key) {
        boolean hit = cacheMap.containsKey(key);
        if (!hit) {
            cacheMap.put(key, System.currentTimeMillis());
        }
        return hit;
    }

}
