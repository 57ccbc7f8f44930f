/*
 * Carries a scene value, an optional start point and the uptime at which the object was
 * constructed. The scene and start point can be replaced later, but the timestamp stays fixed, so
 * setScene or setStartPoint do not restart any age measured from getUpdateTime.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.os.SystemClock;

import java.io.Serializable;

/**
 * 定位场景
 */
public class DIDIScene implements Serializable {

    public static class StartPoint {
        public double longitude;
        public double latitude;
        public long timestamp;

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * Bounds are inclusive: 180 and -90 pass, while (0, 0) fails and (116.4, 39.9) passes. NaN
         * gets past the range check because every comparison with NaN is false, which is why the
         * last test exists.
         */
        public boolean isValid() {

            if (longitude > 180 || latitude > 90 || longitude < -180 || latitude < -90) {
                return false;
            }
            if (longitude == 0.0 && latitude == 0.0) {
                return false;
            }

            return !Double.isNaN(longitude) && !Double.isNaN(latitude);
        }


    }

    public enum Scene {
        UNKNOW,
        AIRPORT_IN,
        AIRPORT_OUT
    }

    private Scene scene;
    private StartPoint startPoint;
    /**
     * 设置场景的时间
     */
    private final long updateTime;

    public Scene getScene() {
        return scene;
    }

    public StartPoint getStartPoint() {
        return startPoint;
    }

    public DIDIScene(Scene scene) {
        this.scene = scene;
        // uptimeMillis stops while the device is in deep sleep, so ages computed from it leave out
        // that time.
        this.updateTime = SystemClock.uptimeMillis();
    }

    public DIDIScene(Scene scene, StartPoint startPoint) {
        this.scene = scene;
        this.startPoint = startPoint;
        this.updateTime = SystemClock.uptimeMillis();
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * 设置场景
     *
     * @param scene {@link DIDIScene.Scene}
     */
    public void setScene(Scene scene) {
        this.scene = scene;
    }

    /**
     * 设置起点
     *
     * @param startPoint {@link DIDIScene.StartPoint}
     */
    public void setStartPoint(StartPoint startPoint) {
        this.startPoint = startPoint;
    }
}
