package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.location.Location;
import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.common.DLocation;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeSource;

/**
 * Sets the SDK's clock (TimeServiceManager) by the satellites' time of the fused fixes: a fix
 * from the GNSS chip carries the time it was taken, and its elapsed-realtime stamp says how long
 * ago that was. Fixes that were not taken from satellites (network, dead reckoning) and fixes
 * without an elapsed-realtime stamp say nothing of the time and are skipped.
 */
public final class LocNTPHelper {

    /** A fix older than this (ms) is not trusted for the time. */
    static final long MAX_AGE_MS = 10_000;

    private LocNTPHelper() {
    }

    public static void syncWithLocation(Location location) {
        if (location == null || !"gps".equals(location.getProvider())
                || location.getElapsedRealtimeNanos() <= 0) {
            return;
        }
        sync(location.getTime(), location.getElapsedRealtimeNanos() / 1_000_000);
    }

    public static void syncWithDLocation(DLocation location) {
        if (location == null || !"gps".equals(location.getProvider())) {
            return;
        }
        sync(location.getTime(), location.getElapsedRealtimeMs());
    }

    private static void sync(long fixTimeMs, long fixElapsedMs) {
        long age = SystemClock.elapsedRealtime() - fixElapsedMs;
        if (fixTimeMs <= 0 || age < 0 || age > MAX_AGE_MS) {
            return;
        }
        TimeServiceManager.getInstance().updateTime(TimeSource.GPS, fixTimeMs + age);
    }
}
