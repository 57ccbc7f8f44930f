/*
 * Keeps the most recent location together with a stack trace, both stamped with wall-clock time by
 * update; isExpired reports whether more than 30000 ms have passed since that stamp.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;

import androidx.annotation.Nullable;

public class DIDILocFraudCheckHelper {

    public static final long TIMEOUT_MS = 1000 * 30;

    public static DIDILocFraudCheckHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Zero until update runs, so isExpired is true before the first update, since the current
     * millis minus 0 exceeds 30000.
     */
    public long timestamp;
    public Location location;
    public StackTraceElement[] stackTrace;

    public boolean isExpired() {
        return System.currentTimeMillis() - timestamp > TIMEOUT_MS;
    }

    @Nullable
    public Location getLocation() {
        return location;
    }

    @Nullable
    public StackTraceElement[] getStackTrace() {
        return stackTrace;
    }

    public void update(StackTraceElement[] stackTrace, Location location) {
        this.stackTrace = stackTrace;
        this.location = location;
        this.timestamp = System.currentTimeMillis();
    }


    private DIDILocFraudCheckHelper() {
    }

    public static class SingletonHolder {
        public static final DIDILocFraudCheckHelper instance = new DIDILocFraudCheckHelper();
    }

}
