/*
 * Size-bounded map kept in access order, whose entries can also expire a fixed number of seconds
 * after each put. A private lock guards get, put, remove, clear and copyValues. A single-thread
 * scheduler runs one removal task per key, tracked in expirationTasks so that a later put, remove,
 * clear or eviction cancels it. shutdownExecutor stops that scheduler once the cache is no longer
 * used.
 */
package com.didichuxing.bigdata.dp.locsdk.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LRUCache<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;
    private final int expireAfterPut;
    private final Object lock = new Object();
    private final ScheduledExecutorService mScheduledExecutorService
            = Executors.newSingleThreadScheduledExecutor();
    private final Map<K, ScheduledFuture<?>> expirationTasks =
            new ConcurrentHashMap<>();

    public LRUCache(int maxSize, int expireAfterPut) {
        // The true flag orders entries by access, so get moves a key to the end; for maxSize 12
        // the initial capacity is ceil(16.0) + 1 = 17, enough for 12 entries under the 0.75 load
        // factor without a resize.
        super((int) Math.ceil(maxSize / 0.75) + 1, 0.75f, true);
        this.maxSize = maxSize;
        this.expireAfterPut = expireAfterPut;
    }

    @Override
    public void clear() {
        synchronized (lock) {
            super.clear();
            for (ScheduledFuture<?> future : expirationTasks.values()) {
                future.cancel(false);
            }
            expirationTasks.clear();
        }
    }

    @Override
    public V get(Object key) {
        synchronized (lock) {
            return super.get(key);
        }
    }

    public final void cancelExpiration(K key) {
        ScheduledFuture<?> future = expirationTasks.remove(key);
        if (future != null) {
            future.cancel(false);
        }
    }

    /**
     * Byte arrays are duplicated so callers can change the returned arrays without altering the
     * cached ones; all other values are shared.
     */
    public List<V> copyValues() {
        synchronized (lock) {
            ArrayList<V> copiedValues = new ArrayList<>(size());

            for (V value : this.values()) {
                if (value instanceof byte[]) {
                    byte[] byteArray = (byte[]) value;
                    byte[] copy = Arrays.copyOf(byteArray, byteArray.length);
                    copiedValues.add((V) copy);
                } else {
                    copiedValues.add(value);
                }
            }
            return copiedValues;
        }
    }

    /**
     * shut down mScheduledExecutorService, forcing it after 5 seconds
     */
    public void shutdownExecutor(){
        mScheduledExecutorService.shutdown();
        try {
            if (!mScheduledExecutorService.awaitTermination(5, TimeUnit.SECONDS)) {
                mScheduledExecutorService.shutdownNow();
            }
        } catch (InterruptedException e) {
            mScheduledExecutorService.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public V put(final K key, final V value) {
        synchronized (lock) {
            // Cancelling the old timer first stops it from removing the value stored by this put.
            cancelExpiration(key);

            V exist = super.put(key, value);
            // A zero or negative expireAfterPut disables expiry for this entry.
            if (expireAfterPut > 0) {
                ScheduledFuture<?> future = mScheduledExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            if (LRUCache.super.containsKey(key)) {
                                // Calling LinkedHashMap's remove directly skips the overriding
                                // remove, which would otherwise cancel this same running task
                                // through cancelExpiration.
                                LRUCache.super.remove(key);
                                expirationTasks.remove(key);
                            }
                        }
                    }
                }, expireAfterPut, TimeUnit.SECONDS);
                expirationTasks.put(key, future);
            }
            return exist;
        }
    }

    @Override
    public V remove(Object key) {
        synchronized (lock) {
            cancelExpiration((K) key);
            return super.remove(key);
        }
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // LinkedHashMap calls this after inserting a new key; with maxSize 3, the fourth distinct
        // key makes size 4, so the least recently used entry is dropped and its timer is
        // cancelled.
        if (size() > maxSize) {
            cancelExpiration(eldest.getKey());
            return true;
        }
        return false;
    }
}
