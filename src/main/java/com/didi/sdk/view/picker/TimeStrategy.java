package com.didi.sdk.view.picker;

import android.content.res.Resources;

import com.didi.sdk.base.privatelib.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * What times a time picker offers: from the earliest time that can still be booked (now plus the
 * earliest delta, rounded up to the minute step) over the given number of days, within the given
 * hours of each day; optionally "now" as the first choice.
 */
public class TimeStrategy {

    static final int MINUTE_STEP = 10;

    int appointmentDay = 3;
    int earliestDelta;
    boolean isSupportNow;
    int beginHourInDay = 0;
    int endHourInDay = 24;

    /** The earliest time that can be picked, on a whole minute step. */
    public Calendar getLatestAvailableCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, earliestDelta);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int rest = calendar.get(Calendar.MINUTE) % MINUTE_STEP;
        if (rest != 0) {
            calendar.add(Calendar.MINUTE, MINUTE_STEP - rest);
        }
        return calendar;
    }

    /** The day column: these days, after "now" where now can be picked. */
    public List<String> getDay(Resources resources, String[] days) {
        List<String> list = new ArrayList<>();
        if (isSupportNow) {
            list.add(resources.getString(R.string.picker_now));
        }
        for (String day : days) {
            list.add(day);
        }
        return list;
    }

    /** The hours of a day from this hour on, within the day's bookable hours. */
    public List<String> getHour(int fromHour) {
        List<String> list = new ArrayList<>();
        for (int hour = Math.max(fromHour, beginHourInDay); hour < Math.min(endHourInDay, 24); hour++) {
            list.add(String.format("%02d", hour));
        }
        return list;
    }

    /** The minutes of an hour from this minute on, one per minute step. */
    public List<String> getMinute(int fromMinute) {
        List<String> list = new ArrayList<>();
        int first = (fromMinute + MINUTE_STEP - 1) / MINUTE_STEP * MINUTE_STEP;
        for (int minute = first; minute < 60; minute += MINUTE_STEP) {
            list.add(String.format("%02d", minute));
        }
        return list;
    }

    /**
     * The day's label: month, day and weekday, or "today"/"tomorrow" for those two days when
     * relative is set.
     */
    public String formatTimeMillionsToMonthDayWeek(Resources resources, Calendar calendar, boolean relative) {
        if (relative) {
            Calendar today = Calendar.getInstance();
            int days = dayDistance(today, calendar);
            if (days == 0) {
                return resources.getString(R.string.picker_today);
            } else if (days == 1) {
                return resources.getString(R.string.picker_tomorrow);
            }
        }
        return resources.getString(R.string.picker_month_day_week, calendar);
    }

    /** Whole days from the first calendar's day to the second's. */
    static int dayDistance(Calendar from, Calendar to) {
        Calendar a = startOfDay(from);
        Calendar b = startOfDay(to);
        int days = 0;
        while (a.before(b)) {
            a.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }
        return days;
    }

    static Calendar startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
