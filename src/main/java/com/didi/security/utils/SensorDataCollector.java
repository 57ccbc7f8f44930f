/*
 * Samples motion and environment sensors into one JSON array per sensor type, accepting at most
 * one event per second per type for a limited time after start. startCollecting records startTime
 * and registers this object as the listener for each available sensor among seven types.
 * onSensorChanged drops events that arrive past maxDurationSeconds or within a second of the last
 * accepted one; otherwise it stores the values and stamps the first accepted time for that type.
 * toJsonString stops listening, then copies every non-empty array and its first-sample time into
 * root. The arrays are never cleared, so a later start appends to the earlier samples.
 */
package com.didi.security.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SensorDataCollector implements SensorEventListener {

    public final SensorManager sensorManager;
    /**
     * Reused by every toJsonString call, so each call returns everything collected since
     * construction, not just the latest run.
     */
    public final JSONObject root;
    /**
     * Each array holds one JSON object per accepted event. Three-axis sensors use the keys x, y
     * and z; the others use a single named value.
     */
    public final JSONArray accelerometerValues;
    public final JSONArray gyroscopeValues;
    public final JSONArray lightValues;
    public final JSONArray magnetometerValues;
    public final JSONArray pressureValues;
    public final JSONArray proximityValues;
    public final JSONArray gravityValues;
    public final JSONArray linearAccelerationValues;

    /**
     * startCollecting sets a handle only when the system has a default sensor of that type.
     * stopCollecting unregisters each handle that is non-null.
     */
    public Sensor accelerometerSensor = null;
    public Sensor gyroscopeSensor = null;
    public Sensor lightSensor = null;
    public Sensor pressureSensor = null;
    public Sensor magnetometerSensor = null;
    public Sensor proximitySensor = null;
    public Sensor gravitySensor = null;
    public Sensor linearAccelerationSensor = null;
    public Sensor rotationVectorSensor = null;
    public Sensor humiditySensor = null;
    public Sensor temperatureSensor = null;
    public Sensor heartRateSensor = null;
    public final JSONArray rotationVectorValues;
    public final JSONArray heartRateValues;
    public final JSONArray temperatureValues;
    public final JSONArray humidityValues;

    /**
     * For each sensor type, the wall-clock time of its last accepted sample. isSampleDue uses it
     * for the one-second throttle, and startCollecting clears it.
     */
    public final HashMap<Integer, Long> lastSampleTimes = new HashMap<>();
    /**
     * For each sensor type, the formatted local time of its first accepted sample. It is never
     * cleared, so it keeps the earliest time across restarts.
     */
    public final HashMap<Integer, String> sampleTimestamps = new HashMap<>();
    public long startTime = 0L;
    /**
     * Collection window in seconds, counted from startTime. Events after the window are dropped,
     * but the listeners stay registered until stopCollecting runs.
     */
    public int maxDurationSeconds = 60;

    /**
     * Prevents a second startCollecting from registering twice; stopCollecting resets it.
     */
    public boolean collecting = false;

    /**
     * Formats to whole seconds, using the device's default time zone and locale.
     */
    public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public SensorDataCollector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        root = new JSONObject();
        accelerometerValues = new JSONArray();
        gyroscopeValues = new JSONArray();
        lightValues = new JSONArray();
        magnetometerValues = new JSONArray();
        pressureValues = new JSONArray();
        proximityValues = new JSONArray();
        gravityValues = new JSONArray();
        linearAccelerationValues = new JSONArray();
        rotationVectorValues = new JSONArray();
        heartRateValues = new JSONArray();
        temperatureValues = new JSONArray();
        humidityValues = new JSONArray();
    }

    /**
     * Stops listening first, so no event can append to the arrays while they are serialized.
     * Calling this therefore ends collection; startCollecting must run again to gather more.
     * Returns null if any put throws.
     */
    public String toJsonString() {
        stopCollecting();
        try {
            // Every block below follows the same pattern. A sensor type appears only if it has at
            // least one sample, and its _timestamp key is added only when a first-sample time was
            // recorded for it.
            if (accelerometerValues.length() > 0) {
                if (sampleTimestamps.containsKey(Sensor.TYPE_ACCELEROMETER)) {
                    String value = sampleTimestamps.get(Sensor.TYPE_ACCELEROMETER);
                    root.put("accelerometer_timestamp", value);
                }
                root.put("accelerometer", accelerometerValues);
            }
            if (gyroscopeValues.length() > 0) {
                if (sampleTimestamps.containsKey(Sensor.TYPE_GYROSCOPE)) {
                    String value = sampleTimestamps.get(Sensor.TYPE_GYROSCOPE);
                    root.put("gyroscope_timestamp", value);
                }
                root.put("gyroscope", gyroscopeValues);
            }
            if (lightValues.length() > 0) {
                if (sampleTimestamps.containsKey(Sensor.TYPE_LIGHT)) {
                    String value = sampleTimestamps.get(Sensor.TYPE_LIGHT);
                    root.put("light_timestamp", value);
                }
                root.put("light", lightValues);
            }
            if (magnetometerValues.length() > 0) {
                if (sampleTimestamps.containsKey(Sensor.TYPE_MAGNETIC_FIELD)) {
                    String value = sampleTimestamps.get(Sensor.TYPE_MAGNETIC_FIELD);
                    root.put("magnetometer_timestamp", value);
                }
                root.put("magnetometer", magnetometerValues);
            }
            if (pressureValues.length() > 0) {
                if (sampleTimestamps.containsKey(Sensor.TYPE_PRESSURE)) {
                    String value = sampleTimestamps.get(Sensor.TYPE_PRESSURE);
                    root.put("pressure_timestamp", value);
                }
                root.put("pressure", pressureValues);
            }
            if (proximityValues.length() > 0) {
                if (sampleTimestamps.containsKey(Sensor.TYPE_PROXIMITY)) {
                    String value = sampleTimestamps.get(Sensor.TYPE_PROXIMITY);
                    root.put("proximity_timestamp", value);
                }
                root.put("proximity", proximityValues);
            }
            if (gravityValues.length() > 0) {
                if (sampleTimestamps.containsKey(Sensor.TYPE_GRAVITY)) {
                    String value = sampleTimestamps.get(Sensor.TYPE_GRAVITY);
                    root.put("gravity_timestamp", value);
                }
                root.put("gravity", gravityValues);
            }
            if (linearAccelerationValues.length() > 0) {
                if (sampleTimestamps.containsKey(Sensor.TYPE_LINEAR_ACCELERATION)) {
                    String value = sampleTimestamps.get(Sensor.TYPE_LINEAR_ACCELERATION);
                    root.put("linear_acceleration_timestamp", value);
                }
                root.put("linear_acceleration", linearAccelerationValues);
            }
            if (rotationVectorValues.length() > 0) {
                if (sampleTimestamps.containsKey(Sensor.TYPE_ROTATION_VECTOR)) {
                    String value = sampleTimestamps.get(Sensor.TYPE_ROTATION_VECTOR);
                    root.put("rotation_vector_timestamp", value);
                }
                root.put("rotation_vector", rotationVectorValues);
            }
            if (heartRateValues.length() > 0) {
                if (sampleTimestamps.containsKey(Sensor.TYPE_HEART_RATE)) {
                    String value = sampleTimestamps.get(Sensor.TYPE_HEART_RATE);
                    root.put("heart_rate_timestamp", value);
                }
                root.put("heart_rate", heartRateValues);
            }
            if (temperatureValues.length() > 0) {
                if (sampleTimestamps.containsKey(Sensor.TYPE_AMBIENT_TEMPERATURE)) {
                    String value = sampleTimestamps.get(Sensor.TYPE_AMBIENT_TEMPERATURE);
                    root.put("temperature_timestamp", value);
                }
                root.put("temperature", temperatureValues);
            }
            if (humidityValues.length() > 0) {
                if (sampleTimestamps.containsKey(Sensor.TYPE_RELATIVE_HUMIDITY)) {
                    String value = sampleTimestamps.get(Sensor.TYPE_RELATIVE_HUMIDITY);
                    root.put("humidity_timestamp", value);
                }
                root.put("humidity", humidityValues);
            }
            // The text comes from the persistent root object, so it includes samples from every
            // earlier collection run as well.
            return root.toString();

        } catch (Throwable t){
            // ignore
        }
        return null;
    }

    /**
     * Returns true for a type with no accepted sample since the last start, or when more than 1000
     * ms have passed since its last accepted sample. For example, last at 10,000 ms and now at
     * 10,800 gives false, while now at 11,001 gives true. Math.abs also counts a clock set back by
     * more than a second as due. Returns false only if an exception occurs.
     */
    public boolean isSampleDue(int sensorType) {
        try {
            if (lastSampleTimes.containsKey(sensorType)) {
                Long lastSampleTime = lastSampleTimes.get(sensorType);
                if (lastSampleTime != null) {
                    long millisecondsElapsed = System.currentTimeMillis() - lastSampleTime;
                    return Math.abs(millisecondsElapsed) > 1000;
                }
            }
            return true;
        } catch (Throwable t) {
            // ignore
        }
        return false;
    }

    /**
     * Takes effect on the next event, because onSensorChanged reads the value each time. The
     * multiplication by 1000L is done in long arithmetic, so large values do not overflow.
     */
    public void setMaxDuration(int seconds) {
        maxDurationSeconds = seconds;
    }

    public void startCollecting() {
        // A second call while collecting returns without resetting startTime or registering again.
        if (collecting) {
            return;
        }
        // Clears the throttle so that the first event of each type after a restart is accepted at
        // once. The arrays and first-sample times are kept.
        lastSampleTimes.clear();
        collecting = true;
        startTime = System.currentTimeMillis();
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // The third argument is the sampling period in microseconds, which is a hint for one
            // event per second. The system may deliver events faster, and isSampleDue filters out
            // the extra ones.
            sensorManager.registerListener(this, accelerometerSensor, 1000000);
        }

        if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
            gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            sensorManager.registerListener(this, gyroscopeSensor, 1000000);
        }

        if (sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null) {
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            sensorManager.registerListener(this, lightSensor, 1000000);
        }

        if (sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(this, proximitySensor, 1000000);
        }

        if (sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null) {
            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            sensorManager.registerListener(this, gravitySensor, 1000000);
        }

        if (sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null) {
            linearAccelerationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            sensorManager.registerListener(this, linearAccelerationSensor, 1000000);
        }

        if (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null) {
            rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            sensorManager.registerListener(this, rotationVectorSensor, 1000000);
        }
    }

    /**
     * Called both directly and from toJsonString. It only unregisters listeners and clears the
     * flag; collected arrays and timestamps stay as they are.
     */
    public void stopCollecting() {
        if (accelerometerSensor != null) {
            sensorManager.unregisterListener(this, accelerometerSensor);
        }
        if (gyroscopeSensor != null) {
            sensorManager.unregisterListener(this, gyroscopeSensor);
        }
        if (lightSensor != null) {
            sensorManager.unregisterListener(this, lightSensor);
        }
        if (pressureSensor != null) {
            sensorManager.unregisterListener(this, pressureSensor);
        }
        if (magnetometerSensor != null) {
            sensorManager.unregisterListener(this, magnetometerSensor);
        }
        if (proximitySensor != null) {
            sensorManager.unregisterListener(this, proximitySensor);
        }
        if (gravitySensor != null) {
            sensorManager.unregisterListener(this, gravitySensor);
        }
        if (linearAccelerationSensor != null) {
            sensorManager.unregisterListener(this, linearAccelerationSensor);
        }
        if (rotationVectorSensor != null) {
            sensorManager.unregisterListener(this, rotationVectorSensor);
        }
        if (humiditySensor != null) {
            sensorManager.unregisterListener(this, humiditySensor);
        }
        if (temperatureSensor != null) {
            sensorManager.unregisterListener(this, temperatureSensor);
        }
        if (heartRateSensor != null) {
            sensorManager.unregisterListener(this, heartRateSensor);
        }

        collecting = false;
    }



    @Override
    public void onSensorChanged(SensorEvent event) {
        try {

            // Example: with maxDurationSeconds at 60, an event 60,001 ms after startTime is
            // dropped, while one at exactly 60,000 ms is kept.
            long millisecondsElapsed = System.currentTimeMillis() - startTime;
            if (Math.abs(millisecondsElapsed) > maxDurationSeconds * 1000L) {
                return;
            }
            int type = event.sensor.getType();
            // The throttle check runs before anything is stored, so a dropped event leaves both
            // maps unchanged.
            if (!isSampleDue(type)) {
                return;
            }

            JSONObject temp = new JSONObject();
            // A fresh clock read, slightly later than the one used for the duration check. This is
            // the value used for both the first-sample stamp and the throttle.
            long currentTime = System.currentTimeMillis();
            // Only the first accepted sample of each type sets the timestamp.
            if (!this.sampleTimestamps.containsKey(type)) {
                this.sampleTimestamps.put(type, TIMESTAMP_FORMAT.format(currentTime));
            }


            // Three-axis types store values[0] to values[2] as x, y and z, and the rotation vector
            // is stored the same way using only its first three components. Single-value types
            // store values[0] under a named key.
            switch (type) {
                case Sensor.TYPE_ACCELEROMETER:
                    temp.put("x", event.values[0]);
                    temp.put("y", event.values[1]);
                    temp.put("z", event.values[2]);
                    accelerometerValues.put(temp);
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    temp.put("x", event.values[0]);
                    temp.put("y", event.values[1]);
                    temp.put("z", event.values[2]);
                    gyroscopeValues.put(temp);
                    break;
                case Sensor.TYPE_LIGHT:
                    temp.put("level", event.values[0]);
                    lightValues.put(temp);
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    temp.put("x", event.values[0]);
                    temp.put("y", event.values[1]);
                    temp.put("z", event.values[2]);
                    magnetometerValues.put(temp);
                    break;
                case Sensor.TYPE_PRESSURE:
                    temp.put("pressure", event.values[0]);
                    pressureValues.put(temp);
                    break;
                case Sensor.TYPE_PROXIMITY:
                    temp.put("proximity", event.values[0]);
                    proximityValues.put(temp);
                    break;
                case Sensor.TYPE_GRAVITY:
                    temp.put("x", event.values[0]);
                    temp.put("y", event.values[1]);
                    temp.put("z", event.values[2]);
                    gravityValues.put(temp);
                    break;
                case Sensor.TYPE_LINEAR_ACCELERATION:
                    temp.put("x", event.values[0]);
                    temp.put("y", event.values[1]);
                    temp.put("z", event.values[2]);
                    linearAccelerationValues.put(temp);
                    break;
                case Sensor.TYPE_ROTATION_VECTOR:
                    temp.put("x", event.values[0]);
                    temp.put("y", event.values[1]);
                    temp.put("z", event.values[2]);
                    rotationVectorValues.put(temp);
                    break;
                case Sensor.TYPE_RELATIVE_HUMIDITY:
                    temp.put("humidity", event.values[0]);
                    humidityValues.put(temp);
                    break;
                case Sensor.TYPE_AMBIENT_TEMPERATURE:
                    temp.put("temperature", event.values[0]);
                    temperatureValues.put(temp);
                    break;
                case Sensor.TYPE_HEART_RATE:
                    temp.put("heart_rate", event.values[0]);
                    heartRateValues.put(temp);
                    break;
                // Types not listed store no data, but they still get a first-sample stamp and a
                // last-sample time below.
                default:
                    break;
            }
            // Runs only if every put above succeeded. When JSONObject rejects a value, for example
            // NaN, this line is skipped and the next event of that type is accepted at once.
            this.lastSampleTimes.put(type, currentTime);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Accuracy changes are not tracked, so samples are stored whatever accuracy the sensor
     * reports.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // ignore
    }
}
