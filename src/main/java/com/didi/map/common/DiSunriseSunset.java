package com.didi.map.common;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Sunrise and sunset of a place on a date, as hours of the local day (18.5 is 18:30) in the
 * device's time zone, for the day and night switch of the map. Uses the almanac's sunrise
 * equation with the official zenith of 90°50'. Where the sun doesn't rise that day, sunrise is 24
 * and sunset 0 (all night); where it doesn't set, sunrise is 0 and sunset 24 (all day).
 */
public class DiSunriseSunset {

    private static final double ZENITH = 90.833;

    public static double getSunriseDate(double latitude, double longitude, int year, int month, int day) {
        return compute(latitude, longitude, year, month, day, true);
    }

    public static double getSunsetDate(double latitude, double longitude, int year, int month, int day) {
        return compute(latitude, longitude, year, month, day, false);
    }

    private static double compute(double latitude, double longitude, int year, int month, int day, boolean rising) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0, 0);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        double lngHour = longitude / 15;
        double t = dayOfYear + ((rising ? 6 : 18) - lngHour) / 24;
        double meanAnomaly = 0.9856 * t - 3.289;
        double trueLongitude = normalize(meanAnomaly + 1.916 * sin(meanAnomaly)
                + 0.020 * sin(2 * meanAnomaly) + 282.634, 360);
        double rightAscension = normalize(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(trueLongitude)))), 360);
        // Right ascension in the same quadrant as the true longitude, in hours.
        rightAscension += Math.floor(trueLongitude / 90) * 90 - Math.floor(rightAscension / 90) * 90;
        rightAscension /= 15;

        double sinDeclination = 0.39782 * sin(trueLongitude);
        double cosDeclination = Math.cos(Math.asin(sinDeclination));
        double cosHourAngle = (Math.cos(Math.toRadians(ZENITH)) - sinDeclination * sin(latitude))
                / (cosDeclination * Math.cos(Math.toRadians(latitude)));
        if (cosHourAngle > 1) {
            return rising ? 24 : 0;
        }
        if (cosHourAngle < -1) {
            return rising ? 0 : 24;
        }
        double hourAngle = Math.toDegrees(Math.acos(cosHourAngle));
        if (rising) {
            hourAngle = 360 - hourAngle;
        }
        hourAngle /= 15;

        double localMeanTime = hourAngle + rightAscension - 0.06571 * t - 6.622;
        double universalTime = localMeanTime - lngHour;
        double zoneOffset = TimeZone.getDefault().getOffset(calendar.getTimeInMillis()) / 3600000d;
        return normalize(universalTime + zoneOffset, 24);
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double normalize(double value, double range) {
        double result = value % range;
        return result < 0 ? result + range : result;
    }
}
