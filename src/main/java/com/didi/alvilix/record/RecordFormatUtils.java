package com.didi.alvilix.record;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class RecordFormatUtils {
    /**
     * SimpleDateFormat is not thread-safe and this instance is shared, so concurrent formatTime
     * calls can corrupt output.
     */
    public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm", Locale.US);

    public static String formatTime(long timeMs) {
        Calendar calendar = Calendar.getInstance();
        // The zone is applied to the calendar only; format() still uses DATE_FORMAT's own zone, so
        // the printed time follows the device zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        calendar.setTimeInMillis(timeMs);
        return DATE_FORMAT.format(calendar.getTime());
    }
}
