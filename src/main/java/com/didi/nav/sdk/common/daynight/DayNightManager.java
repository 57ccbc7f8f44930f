/*
 * Decides whether a location is currently in night mode by comparing the local time of day with
 * sunrise and sunset hours held in static fields. isNight recomputes those hours from an
 * astronomical calculation whenever they are unset or were stored on an earlier date.
 * updateFromNet can instead have DayNightFromNet fetch them, and its results arrive through
 * saveResult, overwriting the same fields. Both paths may add configured offsets in hours.
 */
package com.didi.nav.sdk.common.daynight;

import android.content.Context;

import com.didi.map.common.DiSunriseSunset;
import com.didi.map.common.utils.MathUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;

import java.util.Date;

public class DayNightManager {
    /**
     * Hours of the day as fractions, for example 18.75 for 18:45; Double.MIN_VALUE means not yet
     * computed.
     */
    public static double sunriseHour = Double.MIN_VALUE;
    public static double sunsetHour = Double.MIN_VALUE;
    /**
     * Refreshed by isNight and read by updateFromNative for the date to compute. A direct
     * updateFromNative call therefore uses the date of the last isNight call or of class load.
     */
    public static Date today = new Date();
    /**
     * Threshold for isFarFrom, compared in whatever unit MathUtil.calcDistance returns.
     */
    public final static int maxDistance = 50000;
    public static LatLng lastLocation = null;
    public static String lastDate = "";

    public static void init(Context context) {
        DayNightFromNet.init(context.getApplicationContext());
    }

    public static boolean isFarFrom(LatLng l1, LatLng l2) {
        if (l1 == null || l2 == null) {
            return false;
        }
        double distance = MathUtil.calcDistance(l1, l2);
        return distance > maxDistance;
    }

    public static boolean isValidLocation(LatLng location) {
        // Null, or the pair (-1, -1), counts as no location.
        return !(location == null || (location.latitude == -1 && location.longitude == -1));
    }

    /**
     * 夜间白天切换
     * @return true:夜间 false:日间
     */
    public static boolean isNight(LatLng location) {
        if (!isValidLocation(location)) {
            return false;
        }
        today = new Date();
        // Local time as fractional hours, so 19:30 gives 19.5.
        double cur = today.getHours() + today.getMinutes() / 60.0d;
        if (needsRefresh(location)) {
            updateFromNative(location);
            lastLocation = location;
        }
        // Night unless the time is strictly between sunrise and sunset. With sunrise 6.5 and
        // sunset 18.75, a time of 19.5 is night, and exactly 6.5 is also night.
        return !(cur > sunriseHour && cur < sunsetHour);
    }

    public static boolean updateFromNet(LatLng location) {
        // Returns false without requesting when the remote day/night timing switch is off.
        if(!MapNavApollo.isDayNightChangeTimeEnabled()) return false;
        DayNightFromNet.requestDayNight(location);
        return true;
    }

    public static boolean updateFromNative(LatLng location) {
        if (!isValidLocation(location)) {
            return false;
        }
        // Date getters count months from zero and years from 1900, hence the adjustments.
        double sRise = getSunrise(location.latitude, location.longitude,
                today.getYear()+1900, today.getMonth()+1, today.getDate());
        double sSet = getSunset(location.latitude, location.longitude,
                today.getYear()+1900, today.getMonth()+1, today.getDate());

        if(MapNavApollo.isDayNightChangeTimeEnabled()){
            double sunriseExtra = 0;
            double sunsetExtra = 0;
            try {
                // Offsets are converted to hours by dividing by 60. A parse failure leaves the
                // failing offset and any after it at 0.
                sunriseExtra = Double.valueOf(MapNavApollo.getSunriseTime())/60.f;
                sunsetExtra = Double.valueOf(MapNavApollo.getSunsetTime())/60.f;
                MR2Log.d("daynight","FromNative--setExtra:" + sunsetExtra + " riseExtra:" + sunriseExtra);
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
            sRise += sunriseExtra;
            sSet += sunsetExtra;
        }

        saveResult(sRise,sSet,location);
        MR2Log.d("daynight","FromNative sRise : " + sunriseHour +" sSunset : " + sunsetHour);
        return true;
    }

    public static void saveResult(double rise, double sset, LatLng location) {
        // Dates the values with today, so needsRefresh keeps them until the date changes. A null
        // location leaves lastLocation unchanged.
        lastDate = DayNightFromNet.getTodayDate();

        sunriseHour = rise;
        sunsetHour = sset;
        if (location != null) {
            lastLocation = location;
        }
    }

    public static double getSunrise(double latitude, double longitude, int year, int month, int day) {
        return DiSunriseSunset.getSunriseDate(latitude, longitude, year, month, day);
    }

    public static double getSunset(double latitude, double longitude, int year, int month, int day) {
        return DiSunriseSunset.getSunsetDate(latitude, longitude, year, month, day);
    }

    public static boolean needsRefresh(LatLng location) {
        // Refreshes when either hour is still the sentinel or the stored values are from another
        // date.
        boolean needRefresh = sunriseHour == Double.MIN_VALUE || sunsetHour == Double.MIN_VALUE;
        return needRefresh || !lastDate.equals(DayNightFromNet.getTodayDate());
    }
}
