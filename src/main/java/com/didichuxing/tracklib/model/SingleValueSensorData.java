package com.didichuxing.tracklib.model;

import android.hardware.SensorEvent;
import android.os.SystemClock;

/**
 * One reading of a one-value sensor (light in lux, proximity in cm) and when it was taken, in ms
 * of the wall clock.
 */
public class SingleValueSensorData {
    private final float[] data;
    private final long timeStamp;

    public SingleValueSensorData(SensorEvent event) {
        data = event.values.clone();
        timeStamp = wallClockMs(event.timestamp);
    }

    /** A sensor event's time (ns since boot) as ms of the wall clock. */
    static long wallClockMs(long eventNanos) {
        return System.currentTimeMillis() - (SystemClock.elapsedRealtimeNanos() - eventNanos) / 1_000_000L;
    }

    public float[] getData() {
        return data;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
