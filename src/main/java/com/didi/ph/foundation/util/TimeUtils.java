/*
 * Estimates server time by storing the last server timestamp together with
 * SystemClock.elapsedRealtime at that moment. Later readings add the monotonic time passed since
 * then, so changes to the device clock have no effect.
 */
package com.didi.ph.foundation.util;

import android.os.SystemClock;

public class TimeUtils {
    public static final long ONE_DAY = 24 * 3600 * 1000L;
    public static final long ONE_HOUR = 3600 * 1000L;
    public static final long ONE_MINUTE = 60 * 1000L;
    public static final long TEN_SECOND = 10 * 1000L;
    public static final int ONE_SECOND = 1000;

    private static long serverTime;
    private static long serverTimeUpdateElapsed;

    public static synchronized void setServerTime(long time) {
        serverTime = time;
        serverTimeUpdateElapsed = SystemClock.elapsedRealtime();
    }

    /**
     * get server time if it be set or return System.currentTimeMillis()
     *
     * @return long
     */
    public static synchronized long getServerTime() {
        // Zero means unset, and the device wall clock is used. For example, a server time of
        // 1,000,000 set at elapsed 5,000 reads as 1,003,000 at elapsed 8,000.
        return serverTime == 0 ? System.currentTimeMillis() :
                SystemClock.elapsedRealtime() - serverTimeUpdateElapsed + serverTime;
    }
}
