package com.didi.speechsynthesizer.publicutility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class TimeUtils {

    /** The day of a timestamp, as the stats store it. Not thread-safe, like SimpleDateFormat. */
    public static final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private TimeUtils() {
    }

    /**
     * Calendar days from the day of start to the day of end, in the default time zone: 0 for the
     * same day, negative when end is the earlier day.
     */
    public static int getDays(long start, long end) {
        return (int) Math.round((dayStart(end) - dayStart(start)) / 86400000d);
    }

    private static long dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
