package com.didichuxing.dfbasesdk.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows the phone's motion while a face check runs: between start and stop it listens to the
 * accelerometer and keeps the newest reading. Without init, or without an accelerometer, start
 * and stop do nothing.
 */
public class SensorDelegate {

    private static SensorManager sensorManager;
    private static boolean listening;
    /** The newest acceleration along x, y and z, in m/s². */
    static final float[] acceleration = new float[3];

    private static final SensorEventListener LISTENER = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            System.arraycopy(event.values, 0, acceleration, 0, acceleration.length);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static synchronized void init(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized void start() {
        if (sensorManager == null || listening) {
            return;
        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            listening = sensorManager.registerListener(LISTENER, accelerometer,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static synchronized void stop() {
        if (sensorManager != null && listening) {
            sensorManager.unregisterListener(LISTENER);
            listening = false;
        }
    }
}
