package com.didi.bike.bluetooth.easyble.util;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A map of at most maxSize entries that drops the least recently used one when full, safe to
 * use from several threads. keySet() is a copy, so callers may get or remove while iterating it.
 */
public class ConcurrentLruCache<K, V> {

    public static final int DEFAULT_MAX_SIZE = 10;

    public final LinkedHashMap<K, V> map;

    public ConcurrentLruCache() {
        this(DEFAULT_MAX_SIZE);
    }

    public ConcurrentLruCache(final int maxSize) {
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V remove(K key) {
        return map.remove(key);
    }

    public synchronized boolean containsKey(K key) {
        return map.containsKey(key);
    }

    public synchronized Set<K> keySet() {
        return new LinkedHashSet<>(map.keySet());
    }

    public synchronized void clear() {
        map.clear();
    }
}
