/*
 * Holds one batch of traffic data: JSON totals per type, sequence ids in arrival order, and
 * distinct versions and TLS values. Only cacheMap is a concurrent collection, so callers lock on
 * the instance, as SocketMemCache does.
 */
package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.model;

import com.didichuxing.omega.sdk.common.utils.OLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TransactionInfo {


    public ConcurrentHashMap<String, Object> cacheMap = new ConcurrentHashMap<>();

    public List<String> seqIds = new ArrayList<>();

    public Set<String> verValues = new HashSet<>();

    public Set<String> tlsValues = new HashSet<>();


    /**
     * The null checks cover fields reassigned from outside, since they are public and not final.
     * Any failure is logged, not thrown.
     */
    public void clear() {
        try {
            if (cacheMap != null) {
                cacheMap.clear();
            }
            if (seqIds != null) {
                seqIds.clear();
            }
            if (verValues != null) {
                verValues.clear();
            }
            if (tlsValues != null) {
                tlsValues.clear();
            }
        } catch (Throwable e) {
            OLog.e("TransactionInfo clear fail");
        }
    }

    /**
     * True if any one of the four collections is empty; SocketMemCache skips the upload then.
     */
    public boolean isIncomplete() {
        return cacheMap.isEmpty() || seqIds.isEmpty() || verValues.isEmpty() || tlsValues.isEmpty();
    }
}
