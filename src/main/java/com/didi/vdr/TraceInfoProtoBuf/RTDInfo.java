/*
 * Wire protobuf message carrying a string payload, three double coordinates (longitude, latitude,
 * altitude) and a 64-bit time. Objects are built either by the public constructor or through
 * Builder, whose fluent setters fill public fields that build() hands to the private constructor.
 * equals compares all five fields, and hashCode combines them with a multiplier of 37 and caches
 * the result in the inherited hashCode field.
 */
package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RTDInfo extends Message {
    /**
     * The constructors never use these defaults, so a null argument stays null. ProtoField tags 1
     * to 5 identify each field in encoded data and must not be renumbered.
     */
    public static final String DEFAULT_DATA = "";
    public static final Double DEFAULT_BASELNG = 0.0;
    public static final Double DEFAULT_BASELAT = 0.0;
    public static final Double DEFAULT_BASEALT = 0.0;
    public static final Long DEFAULT_TIME = 0L;
    /**
     * Data
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String data;
    /**
     * Base station longitude
     */
    @ProtoField(tag = 2, type = Datatype.DOUBLE)
    public final Double baseLng;
    /**
     * Base station latitude
     */
    @ProtoField(tag = 3, type = Datatype.DOUBLE)
    public final Double baseLat;
    /**
     * Base station altitude
     */
    @ProtoField(tag = 4, type = Datatype.DOUBLE)
    public final Double baseAlt;
    /**
     * time
     */
    @ProtoField(tag = 5, type = Datatype.INT64)
    public final Long time;

    /**
     * Stores all five values as given, with no null or range check on the coordinates.
     */
    public RTDInfo(String data, Double baseLng, Double baseLat, Double baseAlt, Long time) {
        this.data = data;
        this.baseLng = baseLng;
        this.baseLat = baseLat;
        this.baseAlt = baseAlt;
        this.time = time;
    }

    private RTDInfo(Builder builder) {
        // Both creation routes share the public constructor's assignments. setBuilder is called
        // only after every field is set.
        this(builder.data, builder.baseLng, builder.baseLat, builder.baseAlt, builder.time);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RTDInfo)) return false;
        RTDInfo o = (RTDInfo) other;
        // The Double fields compare through Double.equals, so NaN equals NaN while 0.0 and -0.0
        // count as different. hashCode follows the same split.
        return equals(data, o.data)
                && equals(baseLng, o.baseLng)
                && equals(baseLat, o.baseLat)
                && equals(baseAlt, o.baseAlt)
                && equals(time, o.time);
    }

    @Override
    public int hashCode() {
        // An empty data string hashes to 0, so a message with data "" and every other field null
        // combines to 0 and is recomputed on every call, because 0 marks an empty cache.
        int result = hashCode;
        if (result == 0) {
            result = data != null ? data.hashCode() : 0;
            result = result * 37 + (baseLng != null ? baseLng.hashCode() : 0);
            result = result * 37 + (baseLat != null ? baseLat.hashCode() : 0);
            result = result * 37 + (baseAlt != null ? baseAlt.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RTDInfo> {
        public String data;
        public Double baseLng;
        public Double baseLat;
        public Double baseAlt;
        public Long time;

        public Builder() {
        }

        public Builder(RTDInfo message) {
            super(message);
            // super(message) has already run when this check is reached, so a null message leaves
            // every builder field null.
            if (message == null) return;
            this.data = message.data;
            this.baseLng = message.baseLng;
            this.baseLat = message.baseLat;
            this.baseAlt = message.baseAlt;
            this.time = message.time;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder baseLng(Double baseLng) {
            this.baseLng = baseLng;
            return this;
        }

        public Builder baseLat(Double baseLat) {
            this.baseLat = baseLat;
            return this;
        }

        public Builder baseAlt(Double baseAlt) {
            this.baseAlt = baseAlt;
            return this;
        }

        public Builder time(Long time) {
            this.time = time;
            return this;
        }

        @Override
        public RTDInfo build() {
            // All fields are optional, so build() accepts any mix of set and null fields.
            return new RTDInfo(this);
        }
    }
}
