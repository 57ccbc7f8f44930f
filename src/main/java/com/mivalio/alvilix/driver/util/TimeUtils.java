package com.mivalio.alvilix.driver.util;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the older version.
 */
public class TimeUtils {

    /** Now, in milliseconds since the epoch. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** The whole minutes of a span of seconds: 3540 gives "59", 90 gives "1". */
    public static String formatMinutes(long seconds) {
        return String.valueOf(Math.max(0, seconds) / 60);
    }

    /**
     * A span of seconds in hours and minutes, the hours left out while there are none: 3900 gives
     * "1小时5分钟", 600 gives "10分钟".
     */
    public static String formatDuration(long seconds) {
        long minutes = Math.max(0, seconds) / 60;
        long hours = minutes / 60;
        minutes %= 60;
        return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
    }

    /** A time given in seconds since the epoch as month, day and time of day ("MM-dd HH:mm"). */
    public static String formatDateTime(long seconds) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /** A time given in seconds since the epoch as its time of day ("HH:mm"). */
    public static String formatTime(long seconds) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /** Whole seconds passed since a time taken from SystemClock.elapsedRealtime(). */
    public static long secondsSince(long elapsedRealtimeMillis) {
        return (SystemClock.elapsedRealtime() - elapsedRealtimeMillis) / 1000;
    }

    /** The whole hours of a span of milliseconds: 5430000 gives 1. */
    public static int millisToHours(long millis) {
        return (int) (millis / 3600000L);
    }

    /** The whole minutes of a span of milliseconds: 1830000 gives 30. */
    public static int millisToMinutes(long millis) {
        return (int) (millis / 60000L);
    }

    /** Whole minutes passed since a time taken from SystemClock.elapsedRealtime(). */
    public static long minutesSince(long elapsedRealtimeMillis) {
        return secondsSince(elapsedRealtimeMillis) / 60;
    }

    /** Whole seconds between two times in milliseconds, whichever comes first. */
    public static long getTimeGap(long firstMillis, long secondMillis) {
        return Math.abs(secondMillis - firstMillis) / 1000;
    }
}
