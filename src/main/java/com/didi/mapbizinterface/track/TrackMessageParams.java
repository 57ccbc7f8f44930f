/*
 * Holds the source id, action, location and an optional sequence number for a track message. The
 * public constructor leaves sequence null; only the Builder can set it, through the private
 * four-argument constructor. Fields are public and mutable, and nothing is validated, so nulls
 * pass straight through.
 */
package com.didi.mapbizinterface.track;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public class TrackMessageParams {
    public TrackMessageParams(String sourceId, String action, DIDILocation location) {
        this.sourceId = sourceId;
        this.action = action;
        this.location = location;
    }

    private TrackMessageParams(String sourceId, String action, DIDILocation location, Integer sequence) {
        this.sourceId = sourceId;
        this.action = action;
        this.location = location;
        this.sequence = sequence;
    }

    public String sourceId;
    public String action;
    public DIDILocation location;
    public Integer sequence;

    public static class Builder {
        public String sourceId;
        public String action;
        public DIDILocation location;
        public Integer sequence;

        /**
         * Unset builder fields, including sequence, reach the instance as null. Each call makes a
         * new object from the builder's current values.
         */
        public TrackMessageParams build() {
            return new TrackMessageParams(sourceId, action, location, sequence);
        }

        public Builder setLocation(DIDILocation location) {
            this.location = location;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        /**
         * Integer rather than int, so null means no sequence was given.
         */
        public Builder setSequence(Integer sequence) {
            this.sequence = sequence;
            return this;
        }
    }
}
