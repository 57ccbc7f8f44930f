package com.didi.hawiinav.common.utils;

import android.os.SystemClock;

import java.util.Calendar;

/**
 * The navigation's clock for traffic-light timing. Once a network time is known, NTP_TIME holds it
 * and NTP_BOOST_TIME the elapsed-realtime at which it was taken, so the true time now is
 * elapsedRealtime + NTP_TIME - NTP_BOOST_TIME; until then the device clock is used.
 */
public class TimeTips {
    public static volatile long NTP_TIME = 0L;
    public static volatile long NTP_BOOST_TIME = 0L;

    public static boolean isNtpAvailable() {
        return NTP_TIME > 0L;
    }

    /** Seconds since local midnight, by the network time when it is known. */
    public int getSecondsOfDay() {
        long now = isNtpAvailable()
                ? SystemClock.elapsedRealtime() + NTP_TIME - NTP_BOOST_TIME
                : System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
    }
}
