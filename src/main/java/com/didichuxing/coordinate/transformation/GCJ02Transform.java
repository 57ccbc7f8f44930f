/*
 * Converts WGS84 coordinates to GCJ02 and supplies the clock and distance helpers the conversion
 * uses. wgToGcj returns the input unchanged when a build flag is set. Otherwise it prefers the
 * native converter and falls back to the series formula of wgToGcjLegacy on a passed cutoff, a
 * disabled switch, a zero result, an exception, or a gap above 30 m from the legacy result. The
 * static NTP source, the switch and transformMode are shared by all callers, and TimeUtil reads
 * the same clock.
 */
package com.didichuxing.coordinate.transformation;

import android.util.Log;

import com.didi.vdr.BuildConfig;
import com.didichuxing.bigdata.dp.locsdk.jni.JniUtils;

import java.util.Calendar;

/**
 * 坐标系转换以及一些基础数据的利用
 *
 */
public class GCJ02Transform {
    public static final double PI = 3.1415926535897932;
    public static final double EARTH_RADIUS = 6378245.0; // m
    public static final double ECCENTRICITY_SQUARED = 0.00669342162296594323;
    public static NTPTimeSyncInterface ntpTimeSync;

    // native转换使用的模式，首次为0时会切换为1后重新转换
    public static int transformMode = 0;


    /**
     * Planar approximation of the distance in metres. The radius is interpolated linearly in lat1,
     * from 6378137 at the equator to 6356725 at a pole, and east-west spans are scaled by
     * cos(lat1); only lat1 sets both scales. At lat 0, a 0.001 degree step north gives 6378137 ×
     * 0.0000174533 ≈ 111.3 m.
     */
    public static double distanceMeters(double lng1, double lat1, double lng2, double lat2) {
        double czz = PI * lat1 / 180;
        double radiusAtitude = 90;
        double radiusAtitudePart = 21412;
        double radiusSquare = 6356725;
        double bEarthDistanceLat = radiusAtitude - lat1;
        double bj = lat2;
        double aEch = (bEarthDistanceLat * radiusAtitudePart) / radiusAtitude + radiusSquare;
        double radiusLng = aEch * Math.cos(czz);
        double lng2Hu = PI * lng2 / 180;
        double lng1Hu = PI * lng1 / 180;
        double radiusSubLng = (lng2Hu - lng1Hu) * radiusLng;
        double radiusSubLat = (PI * bj / 180 - PI * lat1 / 180) * aEch;

        return Math.sqrt(radiusSubLng * radiusSubLng + radiusSubLat * radiusSubLat);
    }

    /**
     * Returns NTP time once a source has been set, otherwise the device clock; isExpired and
     * TimeUtil both read it.
     */
    public static long getCurrentTimeMillis() {
        return ntpTimeSync != null ? ntpTimeSync.getTimeMillis() : System.currentTimeMillis();
    }

    public static void setNtpTimeSync(NTPTimeSyncInterface ntpTimeSync) {
        GCJ02Transform.ntpTimeSync = ntpTimeSync;
    }

    public static boolean isFarApart(double leLng, double leLat, double riLng, double riLat) {
        double farPar = distanceMeters(leLng, leLat, riLng, riLat);
        // The 30 m threshold that wgToGcj uses to reject the native result.
        return farPar > 30;
    }

    /**
     * True once the time from getCurrentTimeMillis passes the fixed cutoff, which is set in the
     * device's default time zone.
     */
    public static boolean isExpired() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(getCurrentTimeMillis());
        Calendar expireTime = Calendar.getInstance();
        // 到了过期时间统一改成使用旧的转换
        expireTime.set(2027, 4, 1, 0, 0, 0);
        return now.after(expireTime);
    }

    /**
     * Bounding-box test: true when longitude lies outside 72.004 to 137.8347 or latitude outside
     * 0.8293 to 55.8271.
     */
    public static boolean isOutOfChina(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347) {
            return true;
        }
        if (lat < 0.8293 || lat > 55.8271) {
            return true;
        }
        return false;
    }

    public static void setEnableNewTransform(boolean enableNewTransform) {
        GCJ02Transform.enableNewTransform = enableNewTransform;
    }

    /**
     * Off by default, so wgToGcj uses the legacy formula until setEnableNewTransform(true) is
     * called.
     */
    public static boolean enableNewTransform = false;


    /**
     * The two series give offsets in metres around 105 E, 35 N. These are turned into degrees with
     * the meridian radius a(1-e²)/(1-e² sin²φ)^1.5 and the prime-vertical radius a/√(1-e² sin²φ)
     * times cos φ. Returns {lng, lat}.
     */
    public static double[] wgToGcjLegacy(double lng, double lat) {
        double dLat = lat - 35.0;
        dLat = transformLat(lng - 105.0, dLat);

        double dLng = lng - 105.0;
        dLng = transformLng(lng - 105.0, lat - 35.0);

        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - ECCENTRICITY_SQUARED * (magic * magic);
        double sqrtMagic = Math.sqrt(magic);
        double mgLat = (dLat * 180.0) / ((EARTH_RADIUS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * PI);
        mgLat += lat;
        double mgLng = (dLng * 180.0) / ((EARTH_RADIUS / sqrtMagic) * Math.cos(radLat) * PI);
        mgLng += lng;

        return new double[]{mgLng, mgLat};

    }

    /**
     * WGS84坐标转GCJ02坐标，优先使用native转换，失败或与旧转换偏差过大时使用旧的转换
     *
     */
    public static double[] wgToGcj(double lon, double lat, double speed) {
        // When this build flag is set, the input is returned unchanged with no conversion at all.
        if (BuildConfig.DEFAULT_FLAG) {
            return new double[]{lon, lat};
        }
        try {
            if (isExpired() || !enableNewTransform) {
                LogHelper.getInstance().logInfo("use old transform");
                return wgToGcjLegacy(lon, lat);
            }
        } catch (Exception e) {
            LogHelper.getInstance().logInfo("isUseOldTransform has exception , so use old transform");
            return wgToGcjLegacy(lon, lat);
        }

        // The native code takes integer units of 1/1024 arc-second. 116.0 degrees becomes
        // 427622400, and even 180 degrees stays well inside int range.
        int dlon = (int) (lon * 3600 * 1024);
        int dlat = (int) (lat * 3600 * 1024);
        // Speed is truncated to an int and passed in the duration slot.
        int duration = (int) speed;
        // Time is read once, so week and seconds come from the same instant.
        double[] gpsWeekAndSeconds = TimeUtil.getGpsWeekAndSeconds();
        int gpsWeekSecond = (int) gpsWeekAndSeconds[0];
        int seconds = (int) gpsWeekAndSeconds[1];
        try {
            int[] gcjArray = JniUtils.wgToChinaGjcTemp(transformMode, dlon, dlat, duration, gpsWeekSecond, seconds);
            // Only the first call uses mode 0. Its result is discarded and the call is repeated in
            // mode 1, which every later call uses directly.
            if (0 == transformMode) {
                transformMode = 1;
                gcjArray = JniUtils.wgToChinaGjcTemp(transformMode, dlon, dlat, duration, gpsWeekSecond, seconds);
            }
            double newlon = (double) (gcjArray[0]) / (3600.0 * 1024);
            double newlat = (double) (gcjArray[1]) / (3600.0 * 1024);
            // A zero in either coordinate is taken as a failed native conversion.
            if ((newlon == 0) || (newlat == 0)) {
                return wgToGcjLegacy(lon, lat);
            }
            double[] oldTransform = wgToGcjLegacy(lon, lat);
            if (isFarApart(oldTransform[0], oldTransform[1], newlon, newlat)) {
                LogHelper.getInstance().logInfo("transform  more than 30m");
                return oldTransform;
            }
            return new double[]{newlon, newlat};
        } catch (Exception e) {
            LogHelper.getInstance().logInfo(Log.getStackTraceString(e));
        }
        LogHelper.getInstance().logInfo("transform use old wg to gcj");
        return wgToGcjLegacy(lon, lat);
    }


    /**
     * Latitude offset series, in metres, for x and y measured from 105 E, 35 N.
     */
    public static double transformLat(double x, double y) {
        double ret = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20 * Math.sin(6 * x * PI) + 20 * Math.sin(2 * x * PI)) * 2 / 3;
        ret += (20 * Math.sin(y * PI) + 40 * Math.sin(y / 3 * PI)) * 2 / 3;
        ret += (160 * Math.sin(y / 12 * PI) + 320 * Math.sin(y * PI / 30)) * 2 / 3;
        return ret;
    }

    /**
     * Longitude counterpart of transformLat with its own coefficients; its periodic terms all use
     * x.
     */
    public static double transformLng(double x, double y) {
        double ret = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20 * Math.sin(6 * x * PI) + 20 * Math.sin(2 * x * PI)) * 2 / 3;
        ret += (20 * Math.sin(x * PI) + 40 * Math.sin(x / 3 * PI)) * 2 / 3;
        ret += (150 * Math.sin(x / 12 * PI) + 300 * Math.sin(x / 30 * PI)) * 2 / 3;
        return ret;
    }
}
