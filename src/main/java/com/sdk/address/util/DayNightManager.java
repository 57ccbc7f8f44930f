/*
 * Decides day or night for a location, caching sunrise and sunset hours in static fields shared by
 * all callers. isDaytime stamps lastCheckedDate, recomputes the hours through DiSunriseSunset when
 * nothing is cached or the yyyy-MM-dd string has changed, and then compares the current decimal
 * hour against them. refreshSunTimes reads its date from lastCheckedDate, so it relies on that
 * field having been set first.
 */
package com.sdk.address.util;

import com.didi.map.common.DiSunriseSunset;
import com.didi.map.outer.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DayNightManager {
    public static String currentDateString = "";
    /**
     * Double.MIN_VALUE is the smallest positive double, used here as the marker for "not computed
     * yet".
     */
    public static double sunriseHour = Double.MIN_VALUE;
    public static double sunsetHour = Double.MIN_VALUE;
    public static Date lastCheckedDate = new Date();
    public static LatLng lastLocation = null;


    public static double getSunriseTime(double lat, double lng, int year, int month, int day) {
        return DiSunriseSunset.getSunriseDate(lat, lng, year, month, day);
    }
    public static double getSunsetTime(double lat, double lng, int year, int month, int day) {
        return DiSunriseSunset.getSunsetDate(lat, lng, year, month, day);
    }

    public static boolean refreshSunTimes(LatLng location) {
        if (!isValidLocation(location)) {
            return false;
        }
        // The java.util.Date getters count years from 1900 and months from 0, so March 2024 gives
        // 124 + 1900 and 2 + 1.
        int year = lastCheckedDate.getYear() + 1900;
        int month = lastCheckedDate.getMonth() + 1;
        int day = lastCheckedDate.getDate();
        double sunriseTimes = getSunriseTime(location.latitude, location.longitude, year, month, day);
        double sunsetTimes = getSunsetTime(location.latitude, location.longitude, year, month, day);
        storeSunTimes(sunriseTimes, sunsetTimes, location);
        return true;
    }

    /**
     * Gives "" if formatting throws.
     */
    public static String getCurrentDateString() {
        String dateStr = "";
        try {
            Date now = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            dateStr = formatter.format(now);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateStr;
    }
    public static boolean isValidLocation(LatLng location) {
        boolean ret = true;

        // Only the exact pair (-1, -1) counts as no location. One coordinate equal to -1 is still
        // valid.
        if ((null == location) || ((location.latitude == -1) && (location.longitude == -1))) {
            ret = false;
        }
        return ret;
    }

    /**
     * Returns true when the current time is not between sunrise and sunset.
     */
    public static boolean isDaytime(LatLng location) {
        if (!isValidLocation(location)) {
            return false;
        }
        lastCheckedDate = new Date();
        // For example, 18:30 gives 18 + 30/60.0 = 18.5.
        double timeInDecimal = lastCheckedDate.getHours() + lastCheckedDate.getMinutes() / 60.0;
        // A change of location alone does not trigger a refresh. Only a missing cache or a new
        // date does.
        if (needsSunTimeUpdate(location)) {
            refreshSunTimes(location);
            lastLocation = location;
        }

        // The comparisons are strict, so exactly at the sunrise or sunset hour this returns true.
        // An invalid location returns false above.
        return !(timeInDecimal > sunriseHour && timeInDecimal < sunsetHour);
    }

    /**
     * The location argument is not read. The result depends only on the cached hours and the date
     * string.
     */
    public static boolean needsSunTimeUpdate(LatLng location) {
        boolean ret = false;
        if (sunriseHour == Double.MIN_VALUE || sunsetHour == Double.MIN_VALUE) {
            ret = true;
        } else if (!currentDateString.equals(getCurrentDateString())) {
            ret = true;
        }
        return ret;
    }
    public static void storeSunTimes(double sunriseHourIn, double sunsetHourIn, LatLng location) {
        // The date is stamped at store time, so a cache stored just before midnight is recomputed
        // on the next call after it.
        currentDateString  = getCurrentDateString();
        sunriseHour = sunriseHourIn;
        sunsetHour = sunsetHourIn;
        if (location != null) {
            lastLocation = location;
        }
    }
}
