package com.didi.alvilix.record;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class RecordFormatUtils {
    /**
     * SimpleDateFormat is not thread-safe and this instance is shared, so formatTime formats with
     * a copy of it.
     */
    public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm", Locale.US);

    public static String formatTime(long timeMs) {
        Calendar calendar = Calendar.getInstance();
        // The calendar's zone is applied to a copy of DATE_FORMAT, so the printed time follows
        // GMT+08:00 rather than the device zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        calendar.setTimeInMillis(timeMs);
        SimpleDateFormat format = (SimpleDateFormat) DATE_FORMAT.clone();
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
