/*
 * Turns rotation-vector sensor events into a compass heading in whole degrees and passes it to one
 * listener. resume registers for the sensor, and pause unregisters it and drops the listener; the
 * started flag makes repeated calls of either one do nothing.
 */
package com.didi.alvilix.driver.base.module.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

final class OriMgr implements SensorEventListener {
    public interface OnOrientationLi {
        void onUpdate(float ori);
    }

    /**
     * SensorEventListener
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener == null) return;
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            // Calculate Orientation
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            SensorManager.getOrientation(rotationMatrix, orientationAngles);
            // 0 for azimuth, 1 for pitch, 2 for roll
            // unit is radian
            int ori = (int) (Math.toDegrees(orientationAngles[0]) + 360) % 360;
            listener.onUpdate(ori);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public OriMgr(Context ctx) {
        sensorMgr = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
    }

    public void pause() {
        if (!started) return;
        sensorMgr.unregisterListener(this);
        started = false;
        listener = null;
    }

    public void resume(OnOrientationLi li) {
        if (started) return;
        listener = li;
        Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorMgr.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // Set even when the device has no rotation-vector sensor, so no events arrive and a later
        // resume does nothing until pause.
        started = true;
    }

    private SensorManager sensorMgr;
    /**
     * Reused on every event: 9 entries for a 3x3 rotation matrix, 3 for azimuth, pitch and roll.
     */
    private final float[] rotationMatrix = new float[9];
    private final float[] orientationAngles = new float[3];
    private boolean started;
    private OnOrientationLi listener;
}
