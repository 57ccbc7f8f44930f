package com.didichuxing.bigdata.dp.locsdk.ntp;

import android.os.SystemClock;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * The location SDK's server-corrected clock. A time learnt from a server (updateTime) is kept
 * against the elapsed-realtime clock, so the current time follows it whatever the phone's clock
 * is set to; until the first update it is the phone's own time. isTraceEnabled says whether the
 * difference between the two is reported (toggle "locsdk_time_trace").
 */
public class TimeServiceManager {

    private static final TimeServiceManager INSTANCE = new TimeServiceManager();

    private long serverTimeMs = -1;
    private long elapsedAtUpdateMs;

    public static TimeServiceManager getInstance() {
        return INSTANCE;
    }

    public boolean isTraceEnabled() {
        return Apollo.getToggle("locsdk_time_trace").allow();
    }

    /** Now in ms, by the last server time when there is one, else by the phone's clock. */
    public synchronized long getCurrentTimeMillis() {
        if (serverTimeMs < 0) {
            return System.currentTimeMillis();
        }
        return serverTimeMs + (SystemClock.elapsedRealtime() - elapsedAtUpdateMs);
    }

    /** Takes the time a source gave (ms) as now. */
    public synchronized void updateTime(TimeSource source, long timeMs) {
        this.serverTimeMs = timeMs;
        this.elapsedAtUpdateMs = SystemClock.elapsedRealtime();
    }
}
