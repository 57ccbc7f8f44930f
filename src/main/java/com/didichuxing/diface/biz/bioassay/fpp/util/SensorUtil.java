/*
 * Reads the accelerometer's Y axis to tell whether the device is held upright, and sets timedOut
 * three seconds after construction. The constructor registers the listener and starts the timer,
 * and release() unregisters the listener and cancels the timer. Without an accelerometer, timedOut
 * is true at once.
 */
package com.didichuxing.diface.biz.bioassay.fpp.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

public class SensorUtil implements SensorEventListener {
    public float lastAccelerationY;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Handler handler;
    private boolean timedOut;


    public SensorUtil(Context context) {
        registerSensor(context);
    }


    private void registerSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            timedOut = true;
        }

        // new Handler() binds to the Looper of the constructing thread, so the object must be
        // created on a thread that has one.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timedOut = true;
            }
        }, 3000);
    }


    public boolean isTimedOut() {
        return timedOut;
    }

    public boolean isUpright() {
        // Y stays at 0 until the first event arrives, so this is false before any reading; it is
        // true only once gravity along the device's Y axis reaches 8 m/s².
        return this.lastAccelerationY >= 8;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[1] is the acceleration along the device's Y axis in m/s².
        this.lastAccelerationY = event.values[1];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void release() {
        if (accelerometer != null && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

        if (handler != null) {
            // A null token removes every pending callback, including the timeout runnable.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
