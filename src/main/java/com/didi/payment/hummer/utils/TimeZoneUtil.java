/*
 * Formats the default time zone's offset as text such as "GMT+08:00", working from the offset in
 * milliseconds down to zero-padded hour and minute fields.
 */
package com.didi.payment.hummer.utils;

import java.util.TimeZone;

public class TimeZoneUtil {

    public static String getDefaultGmtOffset() {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        try {
            // getRawOffset leaves out daylight saving time, so the result is the zone's standard
            // offset; null is returned only if formatting throws.
            return formatGmtOffset(true, true, defaultTimeZone.getRawOffset());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String formatGmtOffset(boolean includeGmt, boolean longForm, int offsetMillis) {
        boolean negative = false;
        // Division drops leftover seconds; for example -19800000 ms gives -330 minutes, which
        // becomes 330 with a '-' sign, then 5 hours and 30 minutes, so "GMT-05:30".
        int offsetMinutes = offsetMillis / 60_000;
        if (offsetMinutes < 0) {
            negative = true;
            offsetMinutes = -offsetMinutes;
        }
        char sign = negative ? '-' : '+';

        // Capacity 9 fits the long form with GMT, as in "GMT+08:00".
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendPaddedNumber(builder, 2, offsetMinutes / 60);
        if (longForm) {
            builder.append(':');
        }
        appendPaddedNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    public static void appendPaddedNumber(StringBuilder builder, int numDigits, int number) {
        String numString = Integer.toString(number);
        // Pads with leading zeros up to numDigits but never truncates, so 5 becomes "05" and 123
        // stays "123".
        for (int i = 0; i < numDigits - numString.length(); i++) {
            builder.append('0');
        }
        builder.append(numString);
    }
}
