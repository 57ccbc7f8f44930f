/*
 * Samples the vehicle's speed as it approaches one warning point, using haversine distance from
 * the point. One sample is taken in the band beyond 10 m up to 50 m, and one within 10 m.
 * nearDeceler compares the two samples. A registered LocationPointCallback hears TYPE_OUT while
 * the vehicle is over 250 m away, and TYPE_PASS when the near sample is taken. Once both samples
 * exist, further updates have no effect.
 */
package com.didichuxing.tracklib.checker.location;

import com.didichuxing.tracklib.component.log.LogUtil;
import com.didichuxing.tracklib.model.Location;
import com.lorsavia.wanxiang.env.bean.DrivingWarnPoint;
import com.lorsavia.wanxiang.jolt.utils.MapUtils;

public class LocationPointSpeedChecker {
    private static final float DISTANCE10 = 10f;
    private static final float DISTANCE250 = 250f;
    private static final float DISTANCE50 = 50f;
    public static final int TYPE_PASS = 1;
    public static final int TYPE_OUT = 2;
    public static final int TYPE_OUT_TIME = 3;

    /**
     * A speed of -1 marks a sample not yet taken; each time field holds the wall-clock millis at
     * which its sample was taken.
     */
    private Location current;
    private DrivingWarnPoint warnPoint;
    private double speed10m = -1;
    private double speed50m = -1;
    private long speed10mTime = -1;
    private long speed50mTime = -1;
    /**
     * The band edges default to 10 and 50 and can be changed through the setters; the 250 limit
     * cannot.
     */
    private float distance10 = DISTANCE10;
    private float distance50 = DISTANCE50;
    private LocationPointCallback locationPointCallback;

    public LocationPointSpeedChecker(Location current, DrivingWarnPoint warnPoint) {
        this.current = current;
        this.warnPoint = warnPoint;
    }

    private void onNotifyCheckStop(int state) {
        if (locationPointCallback != null) {
            locationPointCallback.onCheckStop(state);
        }
    }

    public double getSpeed10m() {
        return speed10m;
    }

    public long getSpeed10mTime() {
        return speed10mTime;
    }

    public double getSpeed50m() {
        return speed50m;
    }

    public long getSpeed50mTime() {
        return speed50mTime;
    }

    /***
     *
     * @return 返回-1表示incomplete 0表示不减速  1表示减速
     */
    public int nearDeceler() {
        // Both samples must be taken; a stop (speed 0) counts as a sample. Example: 50 m at 12,
        // 10 m at 8 gives 1.
        if (speed50m >= 0 && speed10m >= 0) {
            return speed50m - speed10m > 0 ? 1 : 0;
        }

        return -1;
    }

    public void onLocationUpdate(Location location) {
        // Checks continue while either sample is missing, so after passing within 10 m a later fix
        // in the outer band can still fill speed50m. Example: a fix 30 m out at speed 12 sets
        // speed50m to 12, then a fix 6 m out at speed 8 sets speed10m to 8 and sends TYPE_PASS.
        if ((speed10m < 0 || speed50m < 0) && location != null && warnPoint != null) {
            float speed = location.getSpeed();
            // A negative speed is stored as 0, so it counts as a taken sample rather than staying
            // at -1.
            if (speed < 0) {
                speed = 0;
            }
            double mapDistance = MapUtils.haversine(location.getLongitude(), location.getLatitude(), warnPoint.getLng(), warnPoint.getLat());
            LogUtil.info("LocationPointSpeedChecker.onLocationUpdate() distance=" + mapDistance);
            // TYPE_OUT is sent on every fix beyond 250 m while sampling is incomplete, not just
            // the first.
            if (mapDistance > DISTANCE250) {
                onNotifyCheckStop(TYPE_OUT);
            }
            if (speed50m < 0 && mapDistance > distance10 && mapDistance <= distance50) {
                speed50m = speed;
                speed50mTime = System.currentTimeMillis();
            }
            if (speed10m < 0 && mapDistance <= distance10) {
                speed10m = speed;
                speed10mTime = System.currentTimeMillis();
                onNotifyCheckStop(TYPE_PASS);
            }
        }
    }

    public void setDistance10(float distance10) {
        this.distance10 = distance10;
    }

    public void setDistance50(float distance50) {
        this.distance50 = distance50;
    }

    public void setLocationPointCallback(LocationPointCallback locationPointCallback) {
        this.locationPointCallback = locationPointCallback;
    }

    @Override
    public String toString() {
        return "LocationPointSpeedChecker{" +
                "speed10m=" + speed10m +
                ", speed50m=" + speed50m +
                '}';
    }
}
