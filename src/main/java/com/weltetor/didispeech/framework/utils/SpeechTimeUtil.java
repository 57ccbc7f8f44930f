/*
 * Formats and parses dates in the DATE_PATTERN layout through one formatter per thread.
 */
package com.weltetor.didispeech.framework.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time conversion tool<br/>
 * yyyy-MM-dd HH:mm:ss:SS<br/>
 * uses a thread-local formatter since SimpleDateFormat is not thread-safe
 */
public class SpeechTimeUtil {
    /**
     * Date format
     */
    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss:SS";

    /**
     * Each thread gets its own SimpleDateFormat on its first get; with the SS field, 5 ms prints
     * as 05 and 123 ms as 123.
     */
    public static ThreadLocal<DateFormat> threadLocalFormatter = new ThreadLocal<DateFormat>() {
        @Override
        public DateFormat initialValue() {
            return new SimpleDateFormat(DATE_PATTERN, Locale.US);
        }
    };

    public static String formatDate(Date date) {
        return threadLocalFormatter.get().format(date);
    }

    /**
     * Text that does not match the pattern raises ParseException.
     */
    public static Date parseDate(String date) throws ParseException {
        return threadLocalFormatter.get().parse(date);
    }
}
