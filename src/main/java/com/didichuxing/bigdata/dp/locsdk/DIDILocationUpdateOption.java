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

        /** The same as {@link #getValue()}. */
        public long getIntervalMs() {
            return value;
        }

        /** The same as {@link #getValue()}. */
        public long b() {
            return value;
        }
    }

    private IntervalMode interval = IntervalMode.NORMAL;
    private String moduleKey;
    private String scene;

    public IntervalMode getInterval() {
        return interval;
    }

    public void setInterval(IntervalMode interval) {
        this.interval = interval;
    }

    /** The same as {@link #setInterval(IntervalMode)}. */
    public void setIntervalMode(IntervalMode interval) {
        setInterval(interval);
    }

    /** The same as {@link #setInterval(IntervalMode)}. */
    public void g(IntervalMode interval) {
        setInterval(interval);
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    /** The same as {@link #setModuleKey(String)}. */
    public void h(String moduleKey) {
        setModuleKey(moduleKey);
    }

    /** The same as {@link #setModuleKey(String)}. */
    public void setBusinessId(String businessId) {
        setModuleKey(businessId);
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
