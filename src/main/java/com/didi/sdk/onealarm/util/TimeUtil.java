/*
 * Formats a millisecond duration as a zero-padded hours:minutes:seconds string.
 */
package com.didi.sdk.onealarm.util;

public class TimeUtil {
    public static String formatDuring(long mss) {
        // Whole days are dropped: 3,723,000 ms gives 1 h, 2 min, 3 s, shown as "01:02:03", and
        // 90,000,000 ms also shows hours as 01.
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return format(hours) + ":" + format(minutes) + ":" + format(seconds);
    }

    private static String format(long time) {
        // Single digits get a leading zero. A negative input yields negative parts, which are
        // printed unpadded, such as "-5".
        if (time > 9 || time < 0) {
            return time + "";
        }
        return "0" + time;
    }
}
