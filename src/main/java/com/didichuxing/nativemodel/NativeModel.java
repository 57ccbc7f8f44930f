/*
 * Bridges Java to the securityTracker native library: one shared instance pushes sensor samples to
 * native code, runs the native model with a config, and receives risk events back through JNI
 * callbacks. detectRisk stores the listener before starting the native run, so later callbacks
 * reach the listener from its most recent call.
 */
package com.didichuxing.nativemodel;

import android.os.Build;
import androidx.annotation.Keep;
import android.util.Log;

import com.didichuxing.tracklib.checker.sensor.NativeModelConfig;
import com.didichuxing.tracklib.model.SensorsData;
import com.didichuxing.tracklib.util.TrackLog;

public class NativeModel {

    /**
     * Null until detectRisk runs; while null, native risk events are only logged.
     */
    private RiskEventCallback riskCallback;

    private static final NativeModel instance = new NativeModel();

    static {
        // Runs once at class initialization, before any native method can be invoked.
        System.loadLibrary("securityTracker");
    }

    public native void exit();

    public static NativeModel getInstance() {
        return instance;
    }

    public int detectRisk(byte[] data, RiskEventCallback callback, NativeModelConfig modelConfig) {
        // Set before the native run so callbacks can reach this listener.
        riskCallback = callback;
        // Native code receives the config's model version, the device model name, the raw bytes
        // and the whole config object.
        int detectRet = runSensorModel(modelConfig.modelVersion, Build.MODEL, data, modelConfig);
        TrackLog.log("NativeModel", "[runSensorModel] result: " + detectRet);
        return detectRet;
    }

    public int pushSensorData(SensorsData sensorsData) {
        // Unwraps each sensor's sample array, so all four sensor wrappers must be non-null.
        return pushSensor(sensorsData.getLinAcc().getData(), sensorsData.getGrav().getData(),
                sensorsData.getAcc().getData(), sensorsData.getGyro().getData(),
                sensorsData.getTimeStamp());
    }

    // Called from native code when the sensor model detects risky driving.
    @Keep
    public void onSensorRiskDrivingFound(int type, String json) {
        Log.i("NativeModel", "[onSensorRiskDrivingFound] type: " + type + " json: " + json);
        if (riskCallback != null) {
            riskCallback.onSensorRisk(type, json);
        }
    }

    // Called from native code when the GPS model detects risky driving.
    @Keep
    public void onGPSRiskDrivingFound(int type, String json) {
        Log.i("NativeModel", "[onGPSRiskDrivingFound] type: " + type + " json: " + json);
        if (riskCallback != null) {
            riskCallback.onGpsRisk(type, json);
        }
    }

    private native int pushSensor(double[] linAcc, double[] grav, double[] acc, double[] gyro, long timeStamp);

    private native int runSensorModel(String modelVersion, String model, byte[] data, Object config);
}
