package com.mivalio.alvilix.driver.util;

/**
 * Times of the older version.
 */
public class TimeUtils {

    /** Now, in milliseconds since the epoch. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
