/*
 * Earlier form of the point speed check. It records speed once between 10 and 50 m of a warning
 * point and once within 10 m, with no callback, timestamps or adjustable bands. Its nearDeceler
 * gives 1 only when the near speed is higher, so 50 m at 12 and 10 m at 8 gives 0.
 */
package com.didichuxing.tracklib.checker.location;

import com.didichuxing.tracklib.model.Location;
import com.lorsavia.wanxiang.env.bean.DrivingWarnPoint;
import com.lorsavia.wanxiang.jolt.utils.MapUtils;

public class LocationPointSpeedCheckerOld {
    private static final float DISTANCE10 = 10f;
    private static final float DISTANCE50 = 50f;

    private Location current;
    private DrivingWarnPoint warnPoint;
    private double speed10m = -1;
    private double speed50m = -1;

    public LocationPointSpeedCheckerOld(Location current, DrivingWarnPoint warnPoint) {
        this.current = current;
        this.warnPoint = warnPoint;
    }

    public double getSpeed10m() {
        return speed10m;
    }

    public double getSpeed50m() {
        return speed50m;
    }

    /***
     *
     * @return 返回-1表示incomplete 1表示10米处速度大于50米处速度 否则0
     */
    public int nearDeceler() {
        if (speed50m >= 0 && speed10m >= 0) {
            return speed10m - speed50m > 0 ? 1 : 0;
        }

        return -1;
    }

    public void onLocationUpdate(Location location) {
        // Sampling continues until both speeds are set, so a fix within 10 m that comes before any
        // outer sample leaves speed50m open for a later fix in the band.
        if ((speed10m < 0 || speed50m < 0) && location != null && warnPoint != null) {
            float speed = location.getSpeed();
            // A negative speed becomes 0, so the sample still counts as taken.
            if (speed < 0) {
                speed = 0;
            }
            double distance = MapUtils.haversine(location.getLongitude(), location.getLatitude(), warnPoint.getLng(), warnPoint.getLat());

            if (speed50m < 0 && distance > DISTANCE10 && distance <= DISTANCE50) {
                speed50m = speed;
            }
            if (speed10m < 0 && distance <= DISTANCE10) {
                speed10m = speed;
            }
        }
    }

    @Override
    public String toString() {
        return "LocationPointSpeedChecker{" +
                "speed10m=" + speed10m +
                ", speed50m=" + speed50m +
                '}';
    }
}
