package com.didichuxing.tracklib.component.sensor;

import com.didichuxing.tracklib.model.SensorsData;
import com.didichuxing.tracklib.model.SingleValueSensorData;

/** What {@link TrackingSensor} hands on. */
public interface TrackingSensorEventListener {
    /** One batch: a reading of every required sensor, with the other sensors' latest readings. */
    void onSensorDataUpdate(SensorsData data);

    /** A light reading (proximity null) or a proximity reading (light null). */
    void onPhoneSensorDataUpdate(SingleValueSensorData light, SingleValueSensorData proximity);

    /** A required sensor is missing or refused its listener on this device. */
    void onSensorUnsupported();
}
