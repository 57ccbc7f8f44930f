package com.didichuxing.bigdata.dp.locsdk.jni;

/**
 * Binding of the location SDK's native coordinate library, which GCJ02Transform calls for the
 * WGS-84 to GCJ-02 shift when the new transform is on.
 */
public final class JniUtils {

    static {
        System.loadLibrary("didiloc");
    }

    private JniUtils() {
    }

    /**
     * Shifts a WGS-84 point to GCJ-02. Longitude and latitude are in 1/1024 arc-second; the
     * answer is {longitude, latitude} in the same unit. duration is the speed, gpsWeek and
     * gpsSeconds the GPS time of the fix.
     */
    public static native int[] wgToChinaGjcTemp(int mode, int lon, int lat, int duration, int gpsWeek, int gpsSeconds);
}
