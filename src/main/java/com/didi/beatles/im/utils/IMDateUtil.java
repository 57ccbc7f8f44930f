package com.didi.beatles.im.utils;

import java.util.Calendar;

/**
 * Day comparisons for the IM pages.
 */
public final class IMDateUtil {

    private IMDateUtil() {
    }

    /** Whether today (local time) is a later day than the day of {@code time} (ms). */
    public static boolean isCurrentAfterDay(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return now.get(Calendar.YEAR) > then.get(Calendar.YEAR);
        }
        return now.get(Calendar.DAY_OF_YEAR) > then.get(Calendar.DAY_OF_YEAR);
    }
}
