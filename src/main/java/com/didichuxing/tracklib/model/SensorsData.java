package com.didichuxing.tracklib.model;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.util.SparseArray;

/**
 * One batch of the phone's motion sensors: the latest accelerometer, gyroscope, magnetometer,
 * linear acceleration and gravity
 * readings (x, y, z), each with its time, and the batch's time, in ms of the wall clock. A sensor
 * missing from the batch reads as zeros.
 */
public class SensorsData {

    /** Three axes of one sensor and when it was read (ms). */
    public static class AxisData {
        private final double[] data = new double[3];
        private long timeStamp;

        public double[] getData() {
            return data;
        }

        public long getTimeStamp() {
            return timeStamp;
        }
    }

    private final AxisData acc = new AxisData();
    private final AxisData gyro = new AxisData();
    private final AxisData magn = new AxisData();
    private final AxisData linAcc = new AxisData();
    private final AxisData grav = new AxisData();
    private final SparseArray<float[]> extra = new SparseArray<>();
    private long timeStamp;

    public SensorsData() {
    }

    /** Takes each required sensor's event of the batch, keyed by sensor type. */
    public SensorsData(SparseArray<SensorEvent> events) {
        timeStamp = System.currentTimeMillis();
        fill(acc, events.get(Sensor.TYPE_ACCELEROMETER));
        fill(gyro, events.get(Sensor.TYPE_GYROSCOPE));
        fill(magn, events.get(Sensor.TYPE_MAGNETIC_FIELD));
        fill(linAcc, events.get(Sensor.TYPE_LINEAR_ACCELERATION));
        fill(grav, events.get(Sensor.TYPE_GRAVITY));
    }

    private void fill(AxisData axis, SensorEvent event) {
        if (event == null) {
            return;
        }
        for (int i = 0; i < 3 && i < event.values.length; i++) {
            axis.data[i] = event.values[i];
        }
        axis.timeStamp = SingleValueSensorData.wallClockMs(event.timestamp);
    }

    /** Keeps a copy of the values of the batch's other sensors, keyed by sensor type. */
    public void addExtraSensorEvent(SparseArray<SensorEvent> events) {
        for (int i = 0; i < events.size(); i++) {
            SensorEvent event = events.valueAt(i);
            if (event != null) {
                extra.put(events.keyAt(i), event.values.clone());
            }
        }
    }

    public AxisData getAcc() {
        return acc;
    }

    public AxisData getGyro() {
        return gyro;
    }

    /** Linear acceleration (gravity taken out), when the batch holds it. */
    public AxisData getLinAcc() {
        return linAcc;
    }

    public AxisData getGrav() {
        return grav;
    }

    public AxisData getMagn() {
        return magn;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
