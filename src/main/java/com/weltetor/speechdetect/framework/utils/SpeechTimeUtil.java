/*
 * Formats and parses timestamps with the yyyy_MM_dd-HH:mm:ss pattern, giving each thread its own
 * SimpleDateFormat because that class keeps mutable state during format and parse.
 */
package com.weltetor.speechdetect.framework.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SpeechTimeUtil {

    public static String formatTime(Date time) {
        return dateFormat.get().format(time);
    }

    public static Date parseTime(String timeStr) throws ParseException {
        return dateFormat.get().parse(timeStr);
    }

    /**
     * Each thread creates its formatter on its first get. timePattern is a compile-time constant,
     * so it is already set even though it is declared further down.
     */
    private static ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        @Override
        public DateFormat initialValue() {
            return new SimpleDateFormat(timePattern);
        }
    };

    public final static String timePattern = "yyyy_MM_dd-HH:mm:ss";
}
