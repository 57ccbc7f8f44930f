/*
 * Derives the current GPS week and second of week from the shared clock. getJulianDay turns the
 * UTC date and time into a fractional day count. getGpsWeekAndSeconds splits that count's distance
 * from day 44244 into whole weeks and a remainder in seconds, which wgToGcj passes to the native
 * converter.
 */
package com.didichuxing.coordinate.transformation;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * GPS时间计算工具类
 *
 */

final public class TimeUtil {
    public static double getJulianDay() {
        double julianDaytime;
        long currentTimeMillis = GCJ02Transform.getCurrentTimeMillis();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(currentTimeMillis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // The division yields the time of day as a fraction of a day, which is added to the
        // day of the month.
        double day = calendar.get(Calendar.DATE) + (hour * 3600 + min * 60 + second) / 86400.0;
        // January and February count as months 13 and 14 of the previous year, so any leap day
        // falls at the end of the shifted year.
        int shiftedYear = year + 4800;
        int shiftedMonth = month;
        if (month <= 2) {
            shiftedMonth = month + 12;
            shiftedYear = year + 4799;
        }
        // shiftedYear / 100 is integer division, so the floor adds nothing. For 2024 it gives 68,
        // which the later branch turns into floor(17 − 68) = −51.
        double B = Math.floor(shiftedYear / 100);
        double A = Math.floor(shiftedYear * 365.25);
        double C = Math.floor((shiftedMonth + 1) * 30.6);
        // Before the 1582 branch point at day 15 of month 10, B stays at the fixed −38.
        if (year >= 1582) {
            if (year == 1582) {
                if (month >= 10) {
                    if (month == 10) {
                        if (day >= 15) {
                            B = Math.floor(B / 4.0 - B);
                        } else {
                            B = -38;
                        }
                    } else {
                        B = Math.floor(B / 4.0 - B);
                    }
                } else {
                    B = -38;
                }
            } else {
                B = Math.floor(B / 4.0 - B);
            }
        } else {
            B = -38;
        }
        // Subtracting 2400000.5 puts the count on the scale from which getGpsWeekAndSeconds
        // subtracts its 44244 origin.
        julianDaytime = A + B + C + day - 32167.5 - 2400000.5;
        return julianDaytime;
    }

    /**
     * 获取当前的GPS周及周内秒
     *
     * @return {GPS周, 周内秒}
     */
    public static double[] getGpsWeekAndSeconds() {
        double julianDaytime = getJulianDay();
        // Splits the offset into whole weeks and a day remainder: 10.5 days gives week 1 and 3.5
        // days, which is 302400 seconds, rounded to the nearest second.
        double x = Math.floor((julianDaytime - 44244) / 7);
        double y = (julianDaytime - 44244) - (7 * x);
        double seconds = y * 86400;
        return new double[]{x, Math.round(seconds)};
    }
}
