/*
 * Keeps a process-wide key/value cache whose entries count as valid only for a fixed time after
 * their last write. The single instance comes from Holder, and the time limit is read once from
 * ApolloProxy when that instance is built. get, hasValid and put share one ConcurrentHashMap.
 * Stale entries stay in the map and are ignored by the readers.
 */
package com.didichuxing.bigdata.dp.locsdk;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnrCacheValueManager {

    public static class Holder {

        public static final AnrCacheValueManager INSTANCE = new AnrCacheValueManager();

        public static AnrCacheValueManager getInstance() {
            return INSTANCE;
        }
    }

    public static AnrCacheValueManager getInstance() {
        return Holder.getInstance();
    }

    public final Map<String, CacheValue> cache = new ConcurrentHashMap<>();

    public final int ttl = ApolloProxy.getAnrCacheTtl();

    public int getTtl() {
        return this.ttl;
    }

    public static class CacheValue<T> {

        public T value;
        public long timestamp = 0L;

        private CacheValue() {
        }

        public boolean isFresh(int tol) {
            // Age is measured in milliseconds and the bound is inclusive: with tol 500, a value
            // written at 1000 is fresh at 1500 and stale at 1501.
            return (System.currentTimeMillis() - timestamp) <= tol;
        }
    }

    /**
     * 从 ANR 缓存获取值
     */
    public <T> T get(@NonNull String key, T defaultValue) {
        CacheValue cacheValue = this.cache.get(key);
        // A missing key and a stale entry both yield defaultValue, so callers cannot tell the two
        // apart here.
        if (cacheValue != null && cacheValue.isFresh(this.ttl)) {
            return (T) cacheValue.value;
        } else {
            return defaultValue;
        }
    }

    public boolean hasValid(@NonNull String key) {
        CacheValue cacheValue = this.cache.get(key);
        return cacheValue != null && cacheValue.isFresh(this.ttl);
    }

    public <T> void put(@NonNull String key, T value) {
        // An existing entry is reused and overwritten, which restarts its age.
        CacheValue<T> cacheValue = this.cache.get(key);
        if (cacheValue == null) {
            cacheValue = new CacheValue<>();
            this.cache.put(key, cacheValue);
        }
        cacheValue.value = value;
        cacheValue.timestamp = System.currentTimeMillis();
    }
}
