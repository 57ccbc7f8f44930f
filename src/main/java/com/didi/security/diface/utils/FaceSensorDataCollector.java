package com.didi.security.diface.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records how the phone moves during a face check, for the security data sent with the upload:
 * the accelerometer's and the gyroscope's readings from start for at most the check's time limit.
 * getData gives them as JSON ({"acc": [[ms, x, y, z] ...], "gyr": [...]}, ms since start).
 */
public class FaceSensorDataCollector implements SensorEventListener {
    /** Readings kept per sensor, so that a long check can't grow the data without end. */
    public static final int MAX_SAMPLES = 600;

    public final SensorManager sensorManager;
    public final JSONArray accelerometer = new JSONArray();
    public final JSONArray gyroscope = new JSONArray();
    public int durationSeconds;
    public long startTime;
    public boolean running;

    public FaceSensorDataCollector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setDuration(int seconds) {
        durationSeconds = seconds;
    }

    public synchronized void start() {
        if (running || sensorManager == null) {
            return;
        }
        running = true;
        startTime = System.currentTimeMillis();
        register(Sensor.TYPE_ACCELEROMETER);
        register(Sensor.TYPE_GYROSCOPE);
    }

    private void register(int type) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public synchronized void stop() {
        if (running) {
            running = false;
            sensorManager.unregisterListener(this);
        }
    }

    /** Stops recording and gives what was recorded. */
    public synchronized String getData() {
        stop();
        JSONObject data = new JSONObject();
        try {
            data.put("acc", accelerometer);
            data.put("gyr", gyroscope);
        } catch (JSONException ignored) {
            // arrays always go in
        }
        return data.toString();
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        long elapsed = System.currentTimeMillis() - startTime;
        if (!running) {
            return;
        }
        if (durationSeconds > 0 && elapsed > durationSeconds * 1000L) {
            stop();
            return;
        }
        JSONArray target = event.sensor.getType() == Sensor.TYPE_GYROSCOPE ? gyroscope : accelerometer;
        if (target.length() >= MAX_SAMPLES || event.values.length < 3) {
            return;
        }
        JSONArray sample = new JSONArray();
        sample.put(elapsed);
        for (int i = 0; i < 3; i++) {
            try {
                sample.put((double) event.values[i]);
            } catch (JSONException e) {
                sample.put(0);
            }
        }
        target.put(sample);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
