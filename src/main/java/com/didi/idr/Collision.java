/*
 * Loads the native collision_detector library and exposes one shared instance whose sensor,
 * signing and calibration methods are implemented natively. start stores the device id, passes it
 * to startJni, then stores the callback. stop calls stopJni and clears the callback. upload
 * forwards a JSON string to the callback and does nothing while none is set.
 */
package com.didi.idr;

/** 碰撞检测入口 */
public class Collision {

    private static final String TAG = "idr_java";

    private String deviceId;

    private CollisionCallback callback;

    /** 回调 */
    public interface CollisionCallback {
        void onResult(String jsonResult);
    }

    private static Collision instance;
    static {
        // The library is loaded in the static initializer before the singleton is built, so the
        // native methods are bound by the time getInstance can return.
        System.loadLibrary("collision_detector");
        instance = new Collision();
    }
    private Collision() {

    }

    public static Collision getInstance() {
        return instance;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void start(String deviceId, CollisionCallback callback) {
        this.deviceId = deviceId;
        // The int status returned by startJni is discarded. The callback is only stored after this
        // call returns.
        startJni(deviceId);
        this.callback = callback;
    }

    public void stop() {
        stopJni();
        callback = null;
        upload("");
    }

    public native long pushAcc(double x, double y, double z, long timestamp);
    public native long pushGys(double x, double y, double z, long timestamp);
    public native long pushMagn(double x, double y, double z, long timestamp);
    public native long pushGps(double lat, double lng, long timestamp);

    public void upload(String jsonResult) {
        // Results arriving while no callback is set, such as before start or after stop, are
        // dropped.
        if (callback != null) {
            callback.onResult(jsonResult);
        }
    }

    public native String sign(String s);

    public native float[] px4(float override_mag_decl,
                               float ref_lat,
                               float ref_lon,
                               float mag_offset_x, float mag_dev_x, float mag_scale_x,
                               float mag_offset_y, float mag_dev_y, float mag_scale_y);

    private native boolean doJudge(String json, long ts, double[] G, double[] accdata);

    private native int setConfig(String json);

    private native int startJni(String deviceId);
    private native int stopJni();
}
