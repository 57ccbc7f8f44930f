package com.didichuxing.bigdata.dp.locsdk;

/**
 * How a listener wants location updates: the interval mode, the module (business) key that
 * names who asked, and the scene it asks in.
 */
public class DIDILocationUpdateOption {

    /** Update intervals, in milliseconds. */
    public enum IntervalMode {
        HIGH_FREQUENCY(1000L),
        NORMAL(3000L),
        LOW_FREQUENCY(9000L),
        BATTERY_SAVE(36000L);

        private final long value;

        IntervalMode(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }
    }

    private IntervalMode interval = IntervalMode.NORMAL;
    private String moduleKey;
    private String scene;
    private boolean f;

    public IntervalMode getInterval() {
        return interval;
    }

    public void setInterval(IntervalMode interval) {
        this.interval = interval;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * A flag that the driver app's track-upload location manager sets (to true) under this name; no
     * location code reads it, so it is only kept with the option.
     */
    public void f(boolean f) {
        this.f = f;
    }
}
