package com.didichuxing.bigdata.dp.locsdk.impl.v3.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps its newest entries only: once it holds maxSize, each put drops the oldest
 * (by insertion). Its text lists the entries oldest first.
 */
public class BoundedSizeMapCache<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public BoundedSizeMapCache(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
