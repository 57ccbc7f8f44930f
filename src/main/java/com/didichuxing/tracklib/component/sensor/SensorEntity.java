package com.didichuxing.tracklib.component.sensor;

/**
 * A sensor the tracker listens to, by its {@link android.hardware.Sensor} type. The readings of
 * the required ones are handed on together, one batch once each of them has reported; the others
 * ride along with the next batch.
 */
public class SensorEntity {
    private final int type;
    private final boolean required;

    public SensorEntity(int type, boolean required) {
        this.type = type;
        this.required = required;
    }

    public int getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }
}
