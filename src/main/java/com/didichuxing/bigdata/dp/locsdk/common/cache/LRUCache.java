/*
 * Size-bounded, access-ordered map whose entries can expire a set number of seconds after each
 * put, with get, put, remove and timed removal serialized on one lock. Each put schedules
 * removeEntry for its key on a single-thread scheduler and records the future, so a later put,
 * remove or eviction can cancel it. shutdownExecutor ends that scheduler.
 */
package com.didichuxing.bigdata.dp.locsdk.common.cache;

import java.util.LinkedHashMap;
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
        super((int) Math.ceil(maxSize / 0.75) + 1, 0.75f, true);
        this.maxSize = maxSize;
        this.expireAfterPut = expireAfterPut;
    }

    public final void cancelExpiration(K key) {
        ScheduledFuture<?> future = expirationTasks.remove(key);
        if (future != null) {
            future.cancel(false);
        }
    }

    /**
     * Runs on the scheduler when a put expires; it uses LinkedHashMap's remove so the overriding
     * remove does not cancel the running task, and it does nothing if the key is already gone.
     */
    public final void removeEntry(Object key) {
        synchronized (lock) {
            if (super.containsKey(key)) {
                super.remove(key);
                expirationTasks.remove(key);
            }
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
    public V get(Object key) {
        synchronized (lock) {
            return super.get(key);
        }
    }

    @Override
    public V put(final K key, final V value) {
        synchronized (lock) {
            // Cancelling first keeps the previous put's timer from removing this new value early.
            cancelExpiration(key);

            V exist = super.put(key, value);
            if (expireAfterPut > 0) {
                ScheduledFuture<?> future = mScheduledExecutorService.schedule(() ->
                        removeEntry(key), expireAfterPut, TimeUnit.SECONDS);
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
        // Called by LinkedHashMap after each new key; with maxSize 2, a third distinct key drops
        // the least recently used entry and cancels its timer.
        if (size() > maxSize) {
            cancelExpiration(eldest.getKey());
            return true;
        }
        return false;
    }
}
