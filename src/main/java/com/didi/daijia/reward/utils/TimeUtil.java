package com.didi.daijia.reward.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates on the reward cards, said relative to today: "今天", "明天", "昨天", else the date
 * ("12月15日", with the year when it is not this year's).
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    public static String formatRelativeDate(long timeMillis) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timeMillis);
        int diff = dayIndex(day) - dayIndex(today);
        if (diff == 0) {
            return "今天";
        } else if (diff == 1) {
            return "明天";
        } else if (diff == -1) {
            return "昨天";
        }
        String pattern = day.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "M月d日" : "yyyy年M月d日";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(day.getTime());
    }

    /** Days since the epoch in the calendar's own zone, so "tomorrow" crosses midnight there. */
    private static int dayIndex(Calendar calendar) {
        long local = calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return (int) Math.floorDiv(local, 24L * 60 * 60 * 1000);
    }
}
