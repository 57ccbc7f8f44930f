/*
 * Adjusts fixes near an airport-entry scene by pulling network fixes part of the way from the
 * previous output location toward the new fix, using static state shared by every caller.
 * updateScene turns the feature on for AIRPORT_IN and off for AIRPORT_OUT, but only when the
 * remote settings fetched from ApolloProxy allow it. interpolateLocation then filters each
 * incoming fix, switching the feature off once the scene outlives the time threshold or a GPS fix
 * strays beyond the distance threshold. recordGpsLocation and setOrderStatus feed the speed check
 * and the order-status gate.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.didichuxing.coordinate.transformation.GCJ02Transform;

import java.util.Objects;

public class DIDISceneHelper {

    /**
     * Remote settings: timeThreshold is compared with a difference of uptimeMillis values, and
     * speedThreshold with distance times 1000 divided by a fix-time difference.
     */
    public static class DIDISceneApollo {
        public boolean allow;
        /**
         * Compared with GCJ02Transform.distanceMeters output against the scene start point.
         */
        public int distThreshold; //距离阈值
        public int timeThreshold; //时间阈值
        public int speedThreshold; // 速度阈值
        public int orderStatus; //订单状态
        public double percent; // 插值比例

        public DIDISceneApollo() {
            // Off by default, so unless allow is set, updateScene ignores every scene.
            this.allow = false;
        }

        @NonNull
        @Override
        public String toString() {
            return "distThreshold=" + distThreshold +
                    "timeThreshold=" + timeThreshold +
                    "speedThreshold=" + speedThreshold +
                    "orderStatus=" + orderStatus +
                    "isAllow=" + allow +
                    ", percent=" + percent;
        }
    }

    public static boolean sceneEnabled = false;
    /**
     * Stays -1 until setOrderStatus runs; interpolation requires it to equal
     * sceneApollo.orderStatus.
     */
    public static int orderStatus = -1;
    /**
     * Anchor for interpolation: the previous output, or the previous input when it was not moved.
     */
    public static DIDILocation lastLocation;
    public static DIDISceneApollo sceneApollo;
    public static DIDIScene lastScene;
    /**
     * Newest GPS fix, used by isSpeedNormal when it is newer than the scene start point.
     */
    public static DIDILocation lastGpsLocation;

    /**
     * 只处理场景未过期的情况
     */
    public static DIDILocation interpolateLocation(DIDILocation didiLocation) {

        // Guards run in order; only the null-input guard returns null, and every other early exit
        // hands back the input untouched.
        if (!sceneEnabled) { //不需要插值
            return didiLocation;
        }

        if (lastScene == null) {
            LogHelper.log("lastDIDIScene is null");
            return didiLocation;
        }

        if (sceneApollo == null) {
            LogHelper.log("didiSceneApollo is null");
            return didiLocation;
        }

        if (null == didiLocation) {
            LogHelper.log("didiLocation is null");
            return null;
        }

        // The first fix after enabling only seeds the anchor, because updateScene clears it on an
        // off-to-on change, so that fix is never moved.
        if (lastLocation == null) {
            lastLocation = DIDILocation.copyOf(didiLocation);
            return didiLocation;
        }

        long currentUptimeMillis = SystemClock.uptimeMillis();

        // Age is measured from the scene's construction time. With timeThreshold 600000, a scene
        // built 601000 ms ago turns the feature off, and it stays off until updateScene receives
        // another AIRPORT_IN.
        if (currentUptimeMillis - lastScene.getUpdateTime() > sceneApollo.timeThreshold) {
            LogHelper.log("lastDIDIScene timeout");
            sceneEnabled = false;
            return didiLocation;
        }

        // Only GPS fixes are tested against the start point, and only when a valid start point
        // exists.
        if (Objects.equals(didiLocation.getProvider(), "gps")) {
            DIDIScene.StartPoint startPoint = lastScene.getStartPoint();
            if (startPoint != null && startPoint.isValid() &&
                    GCJ02Transform.distanceMeters(didiLocation.getLongitude(), didiLocation.getLatitude(), startPoint.getLongitude(), startPoint.getLatitude()) > sceneApollo.distThreshold) {

                LogHelper.log("dist > didiSceneApollo.distThreshold");
                sceneEnabled = false;
                return didiLocation;
            }
        }
        // Interpolation needs AIRPORT_IN, a matching order status, an anchor from GPS or a network
        // source, and a new fix from a network source; any other case just becomes the new anchor
        // below.
        if ((lastScene.getScene() == DIDIScene.Scene.AIRPORT_IN) && (orderStatus == sceneApollo.orderStatus)) {
            if ((Objects.equals(lastLocation.getProvider(), "gps") ||
                    Objects.equals(lastLocation.getSource(), DIDILocation.SOURCE_NETWORK_PRIMARY) ||
                    Objects.equals(lastLocation.getSource(), DIDILocation.SOURCE_NETWORK_SECONDARY)) &&
                    (Objects.equals(didiLocation.getSource(), DIDILocation.SOURCE_NETWORK_PRIMARY) ||
                            Objects.equals(didiLocation.getSource(), DIDILocation.SOURCE_NETWORK_SECONDARY))) {
                try {
                    // A fix judged too fast is dropped: null is returned and the anchor is left as
                    // it was.
                    if (!isSpeedNormal(didiLocation)) {
                        return null;
                    }
                    // Example: anchor (lat 30.0, lon 120.0), fix (30.2, 120.4) and percent 0.5
                    // give (30.1, 120.2).
                    double[] result = interpolate(lastLocation.getLatitude(), lastLocation.getLongitude(),
                            didiLocation.getLatitude(), didiLocation.getLongitude(), sceneApollo.percent);
                    LogHelper.log("interpolateGPS => " +
                            lastLocation.getLongitude() + "," + lastLocation.getLatitude() + ";" +
                            didiLocation.getLongitude() + "," + didiLocation.getLatitude() + ";" + result[1] + "," + result[0]);
                    // The result becomes the anchor too, so consecutive network fixes are each
                    // pulled toward the previous adjusted point rather than the raw one.
                    lastLocation = DIDILocation.copyWithLonLat(didiLocation, result[1], result[0]);
                    return lastLocation;
                } catch (IllegalArgumentException e) {
                    LogHelper.log(Log.getStackTraceString(e));
                }
            }
        }
        lastLocation = DIDILocation.copyOf(didiLocation);
        return didiLocation;

    }

    /**
     * 插值算法
     *
     * @return 返回纬度、经度
     */
    public static double[] interpolate(double latitude1, double longitude1, double latitude2, double longitude2,
                                       double percent) {
        // 计算纬度差
        double latitudeDifference = latitude2 - latitude1;
        // Straight-line blend in degrees: percent 0 returns the first point, 1 the second, and
        // values outside 0..1 extrapolate beyond them.
        double longitudeDifference = longitude2 - longitude1;
        // 计算插值点
        double latitudeIntermediate = latitude1 + (latitudeDifference * percent);
        double longitudeIntermediate = longitude1 + (longitudeDifference * percent);
        return new double[]{latitudeIntermediate, longitudeIntermediate};
    }


    /**
     * 是否开启场景
     *
     * @return true开启， false 关闭
     */
    public static boolean isSceneEnabled() {
        return sceneEnabled;
    }

    /**
     * 记录最新的一条gps轨迹
     *
     * @param location {@link DIDILocation}
     */
    public static void recordGpsLocation(DIDILocation location) {
        // Null and non-GPS inputs are ignored, so only a GPS fix can replace the stored one.
        if (location != null && Objects.equals(location.getProvider(), "gps")) {
            lastGpsLocation = DIDILocation.copyOf(location);
        }

    }

    /**
     * 更新场景
     *
     * @param didiScene {@link DIDIScene}
     */
    public static void updateScene(DIDIScene didiScene) {
        if (didiScene == null) {
            LogHelper.log("updateLocScene: didiScene = null");
            return;
        }
        // Settings are fetched on the first non-null scene; later calls reuse them.
        if (sceneApollo == null) {
            sceneApollo = ApolloProxy.getSceneApollo();
            LogHelper.log("didi scene apollo:" + sceneApollo.toString());
        }
        // With allow false, every scene is ignored and sceneEnabled keeps its value.
        if (sceneApollo.allow) {
            if (didiScene.getScene() == DIDIScene.Scene.AIRPORT_OUT) {
                sceneEnabled = false;
            }
            if (didiScene.getScene() == DIDIScene.Scene.AIRPORT_IN) {
                // The anchor is cleared only on an off-to-on change. A repeated AIRPORT_IN while
                // on keeps the current anchor but restarts the timeout, since the newer scene
                // carries a fresh update time.
                if (!sceneEnabled) {
                    lastLocation = null;
                }
                sceneEnabled = true;
                lastScene = didiScene;
            }
        }
    }

    /**
     * 更新订单状态
     *
     * @param status 订单状态
     */
    public static void setOrderStatus(int status) {
        orderStatus = status;
    }

    /**
     * The reference point is the scene start point, replaced by the last GPS fix when that fix is
     * newer; -1 marks a missing reference, and then the check passes. Example: distance 500 over
     * 50000 ms gives 500*1000/50000 = 10 per second, which is normal only if speedThreshold
     * exceeds 10.
     */
    public static boolean isSpeedNormal(DIDILocation location) throws IllegalArgumentException {
        boolean flag;
        double longitude;
        double latitude;
        long pastTimestamp;
        if (lastScene == null || lastScene.getStartPoint() == null ||
                !lastScene.getStartPoint().isValid()) {
            longitude = -1;
            latitude = -1;
            pastTimestamp = -1;
        } else {
            longitude = lastScene.getStartPoint().getLongitude();
            latitude = lastScene.getStartPoint().getLatitude();
            pastTimestamp = lastScene.getStartPoint().getTimestamp();
            // 若最新gps轨迹的时间比起点时间晚，则使用最新gps轨迹的经纬度
            if (lastGpsLocation != null && lastGpsLocation.getTime() > pastTimestamp) {
                longitude = lastGpsLocation.getLongitude();
                latitude = lastGpsLocation.getLatitude();
                pastTimestamp = lastGpsLocation.getTime();
            }
        }


        if (longitude != -1 && latitude != -1 && pastTimestamp != -1) {

            double distance = GCJ02Transform.distanceMeters(location.getLongitude(), location.getLatitude(), longitude, latitude);
            long timeDifference = location.getTime() - pastTimestamp;

            // A fix that is not later than the reference cannot yield a speed, so this throws;
            // interpolateLocation catches it.
            if (timeDifference < 0 || timeDifference == 0) {
                throw new IllegalArgumentException("Invalid timeDiff: time difference is negative or zero.");
            }

            // 计算速度
            double speed = distance * 1000 / timeDifference;

            // 判断速度是否小于阈值
            if (sceneApollo != null) {
                // Strictly less: a speed equal to the threshold counts as abnormal, so the fix is
                // dropped.
                flag = speed < sceneApollo.speedThreshold;
                return flag;
            } else {
                throw new IllegalArgumentException("didiSceneApollo == null.");
            }
        } else {
            flag = true;
        }
        return flag;
    }

}
