/*
 * Wraps a single DIDILocation for a track point, built directly or through a Builder whose
 * location stays null when setLocation is never called.
 */
package com.didi.mapbizinterface.track;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public class TrackPointParams {
    public TrackPointParams(DIDILocation location) {
        this.location = location;
    }

    public DIDILocation location;

    public static class Builder {
        public DIDILocation location;

        public TrackPointParams build() {
            return new TrackPointParams(location);
        }

        public Builder setLocation(DIDILocation location) {
            this.location = location;
            return this;
        }
    }
}
