/*
 * Holds a process-wide set of string flags: putKey marks a key and hasKey asks whether it was
 * marked. The stored value 1 is never read; only whether the key is present matters.
 */
package com.didi.universal.pay.onecar.util;

import java.util.HashMap;

/**
 * 缓存
 */

public class PayCache {
    private static PayCache instance;

    private static final String CACHE_TAG_PREFIX = "PAY_CACHE_TAG";

    /**
     * The instance is created on the first call. The method is synchronized so that concurrent
     * first calls share one instance.
     */
    public synchronized static PayCache getInstance() {
        if (instance == null) {
            instance = new PayCache();
        }
        return instance;
    }

    // 临时的缓存
    private HashMap<String, Object> cache = new HashMap<>();

    public boolean hasKey(String key) {
        // Both methods add the same prefix, so "x" is stored and looked up as "PAY_CACHE_TAGx".
        return cache.containsKey(CACHE_TAG_PREFIX + key);
    }

    public void putKey(String key) {
        cache.put(CACHE_TAG_PREFIX + key, 1);
    }
}
