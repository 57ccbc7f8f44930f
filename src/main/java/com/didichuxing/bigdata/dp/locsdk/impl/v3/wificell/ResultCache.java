/*
 * One method's result with the epoch second it was stored, compared against the cache TTL.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell;

public class ResultCache {
    public long timestamp;
    public Object value;

    public ResultCache(long timestamp, Object value) {
        this.timestamp = timestamp;
        this.value = value;
    }
}
