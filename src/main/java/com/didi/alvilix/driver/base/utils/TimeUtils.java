package com.didi.alvilix.driver.base.utils;

import android.os.SystemClock;

/**
 * Local and server time. Server time is the last synced server time plus the time elapsed since
 * the sync (SystemClock.elapsedRealtime), so a change of the device clock does not move it. Before
 * any sync it is the local time.
 */
public class TimeUtils {

    private static volatile long sServerTimeAtSync;
    private static volatile long sElapsedAtSync = -1;

    private TimeUtils() {
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static synchronized long getServerTimeMillis() {
        if (sElapsedAtSync < 0) {
            return System.currentTimeMillis();
        }
        return sServerTimeAtSync + (SystemClock.elapsedRealtime() - sElapsedAtSync);
    }

    /** Takes serverTimeMillis as the server's time now. */
    public static synchronized void updateServerTime(long serverTimeMillis) {
        sServerTimeAtSync = serverTimeMillis;
        sElapsedAtSync = SystemClock.elapsedRealtime();
    }

    /** Same as {@link #updateServerTime}. */
    public static void syncServerTime(long serverTimeMillis) {
        updateServerTime(serverTimeMillis);
    }

    /** Whole seconds from startMillis to endMillis. */
    public static long secondsBetween(long startMillis, long endMillis) {
        return (endMillis - startMillis) / 1000;
    }

    /** Whole seconds since an SystemClock.elapsedRealtime() timestamp. */
    public static long secondsElapsedSince(long elapsedRealtimeMillis) {
        return (SystemClock.elapsedRealtime() - elapsedRealtimeMillis) / 1000;
    }
}
