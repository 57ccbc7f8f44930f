package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.config;

/**
 * State of the socket traffic memory cache between two uploads: how many records it took since
 * the last one. {@link #d()} is asked before a record is taken, {@link #a()} once the cache was
 * uploaded.
 */
public class StatusConfig {

    private static int recordsSinceUpload;

    /** The cache has been uploaded: it takes records again from none. */
    public static synchronized void a() {
        recordsSinceUpload = 0;
    }

    /**
     * Whether the next record is dropped: the memory cache is off, or it took
     * {@link SocketConfig#memoryMaxCount} records since the last upload. Otherwise the record is
     * counted.
     */
    public static synchronized boolean d() {
        if (!SocketConfig.memoryEnabled || recordsSinceUpload >= SocketConfig.memoryMaxCount) {
            return true;
        }
        recordsSinceUpload++;
        return false;
    }
}
