package com.didichuxing.bigdata.dp.locsdk;

/**
 * The last fix of the GPS/FLP unifier with the time it came (ms).
 */
public class GPSFLPLocationWrapper {
    private final DIDILocation location;
    private final long timestamp;

    public GPSFLPLocationWrapper(DIDILocation location, long timestamp) {
        this.location = location;
        this.timestamp = timestamp;
    }

    public DIDILocation getLocation() {
        return location;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
