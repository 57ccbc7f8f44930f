/*
 * Turns rotation-vector sensor events into a compass azimuth in whole degrees and passes it to one
 * OnOrientationLi listener. register and unregister bracket listening, guarded by the registered
 * flag. Events that arrive while the listener is null are ignored.
 */
package com.lordevex.api.hawaii.utils.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 *  传感器管理类
 *
 */
final class OriMgr implements SensorEventListener {

    public final float[] rotationMatrix = new float[9];
    public final float[] orientationAngles = new float[3];
    public SensorManager sensorManager;
    /**
     * Becomes true even on a device without a rotation-vector sensor. No events then arrive, but
     * unregister still calls unregisterListener.
     */
    public boolean registered;
    public OnOrientationLi listener;

    public OriMgr(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void unregister() {
        if (!registered) {
            return;
        }

        sensorManager.unregisterListener(this);
        registered = false;
        listener = null;
    }

    public void register(OnOrientationLi listener) {

        // A second register while already registered keeps the first listener and ignores the new
        // one.
        if (registered) {
            return;
        }
        this.listener = listener;
        Sensor rotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (rotationVector != null) {
            sensorManager.registerListener(this, rotationVector, SensorManager.SENSOR_DELAY_NORMAL);
        }
        registered = true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (listener == null) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {

            // Both arrays are overwritten on every event.
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            SensorManager.getOrientation(rotationMatrix, orientationAngles);
            // getOrientation gives the azimuth in radians from -π to π. Adding 360 and taking the
            // remainder maps it into 0 to 360, and the int cast truncates. For example, -90.4°
            // becomes 269.6 and then 269.
            int azimuth = (int) ((Math.toDegrees(orientationAngles[0]) + 360) % 360);


            listener.onUpdate(azimuth);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnOrientationLi {
        void onUpdate(float orientation);
    }
}
