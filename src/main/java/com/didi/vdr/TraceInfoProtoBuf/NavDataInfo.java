/*
 * Final-field Wire protobuf message holding one navigation record: a timestamp, a byte payload
 * with its own length field, a repeated list of route ids and a current route id. Objects come
 * from the public constructor or from Builder, whose setters fill public fields that build() hands
 * to the private constructor. equals compares all five fields, and hashCode folds them together
 * with a multiplier of 37 and caches the result in the inherited hashCode field.
 */
package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

/**
 * Navigation info
 */
public final class NavDataInfo extends Message {
    /**
     * The constructors never apply these defaults, so an unset field stays null in the object.
     * ProtoField tags 1 to 5 are the field numbers in encoded data, so renumbering them breaks
     * reading of data encoded earlier.
     */
    public static final Long DEFAULT_MTIMESTAMP = 0L;
    public static final ByteString DEFAULT_RGDATASTR = ByteString.EMPTY;
    public static final Long DEFAULT_RGDATALENGTH = 0L;
    public static final List<Long> DEFAULT_ROUTEIDS = Collections.emptyList();
    public static final Long DEFAULT_CURRENTROUTEID = 0L;
    /**
     * Time
     */
    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long mTimeStamp;
    /**
     * data
     */
    @ProtoField(tag = 2, type = Datatype.BYTES)
    public final ByteString rgDataStr;
    /**
     * length
     */
    @ProtoField(tag = 3, type = Datatype.INT64)
    public final Long rgDataLength;
    /**
     * Route IDs
     */
    @ProtoField(tag = 4, label = Label.REPEATED, type = Datatype.INT64)
    public final List<Long> routeIds;
    /**
     * Current route ID
     */
    @ProtoField(tag = 5, type = Datatype.INT64)
    public final Long currentRouteId;

    /**
     * Every argument is stored without a check, so null stays null. routeIds is the one exception:
     * it goes through the base class's immutableCopyOf.
     */
    public NavDataInfo(Long mTimeStamp, ByteString rgDataStr, Long rgDataLength, List<Long> routeIds, Long currentRouteId) {
        this.mTimeStamp = mTimeStamp;
        this.rgDataStr = rgDataStr;
        this.rgDataLength = rgDataLength;
        this.routeIds = immutableCopyOf(routeIds);
        this.currentRouteId = currentRouteId;
    }

    private NavDataInfo(Builder builder) {
        // Delegating to the public constructor gives both creation routes the same assignment.
        // setBuilder then passes the builder to the base class once the fields are set.
        this(builder.mTimeStamp, builder.rgDataStr, builder.rgDataLength, builder.routeIds, builder.currentRouteId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // instanceof is false for null, so a null argument returns false here.
        if (!(other instanceof NavDataInfo)) return false;
        NavDataInfo o = (NavDataInfo) other;
        return equals(mTimeStamp, o.mTimeStamp)
                && equals(rgDataStr, o.rgDataStr)
                && equals(rgDataLength, o.rgDataLength)
                && equals(routeIds, o.routeIds)
                && equals(currentRouteId, o.currentRouteId);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode acts as a cache in which 0 means not yet computed. A message
        // whose combined hash really is 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = mTimeStamp != null ? mTimeStamp.hashCode() : 0;
            result = result * 37 + (rgDataStr != null ? rgDataStr.hashCode() : 0);
            result = result * 37 + (rgDataLength != null ? rgDataLength.hashCode() : 0);
            // A null routeIds adds 1, while the other null fields add 0. For example, with
            // mTimeStamp 5L and every other field null, the running value goes 5, 185, 6845,
            // 253266, 9370842.
            result = result * 37 + (routeIds != null ? routeIds.hashCode() : 1);
            result = result * 37 + (currentRouteId != null ? currentRouteId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<NavDataInfo> {
        public Long mTimeStamp;
        public ByteString rgDataStr;
        public Long rgDataLength;
        public List<Long> routeIds;
        public Long currentRouteId;

        public Builder() {
        }

        public Builder(NavDataInfo message) {
            super(message);
            // super(message) runs before this check, so a null message yields a builder with every
            // field null.
            if (message == null) return;
            this.mTimeStamp = message.mTimeStamp;
            this.rgDataStr = message.rgDataStr;
            this.rgDataLength = message.rgDataLength;
            // Only routeIds goes through copyOf; the other fields are assigned directly.
            this.routeIds = copyOf(message.routeIds);
            this.currentRouteId = message.currentRouteId;
        }

        public Builder mTimeStamp(Long mTimeStamp) {
            this.mTimeStamp = mTimeStamp;
            return this;
        }

        public Builder rgDataStr(ByteString rgDataStr) {
            this.rgDataStr = rgDataStr;
            return this;
        }

        public Builder rgDataLength(Long rgDataLength) {
            this.rgDataLength = rgDataLength;
            return this;
        }

        public Builder routeIds(List<Long> routeIds) {
            // Unlike the other setters, which store their argument unchecked, this one passes the
            // list through checkForNulls before storing it.
            this.routeIds = checkForNulls(routeIds);
            return this;
        }

        public Builder currentRouteId(Long currentRouteId) {
            this.currentRouteId = currentRouteId;
            return this;
        }

        @Override
        public NavDataInfo build() {
            // No field is required, so build() passes along whatever is set, nulls included.
            return new NavDataInfo(this);
        }
    }
}
