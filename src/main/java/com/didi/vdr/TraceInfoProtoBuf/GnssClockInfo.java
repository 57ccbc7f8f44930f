package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Clock of one GNSS measurements event; optional platform values stay null when the clock does not report them.
 */
public final class GnssClockInfo extends Message {

    @ProtoField(tag = 1, type = Datatype.DOUBLE)
    public final Double mBiasNanos;
    @ProtoField(tag = 2, type = Datatype.DOUBLE)
    public final Double mBiasUncertaintyNanos;
    @ProtoField(tag = 3, type = Datatype.DOUBLE)
    public final Double mDriftNanosPerSecond;
    @ProtoField(tag = 4, type = Datatype.DOUBLE)
    public final Double mDriftUncertaintyNanosPerSecond;
    @ProtoField(tag = 5, type = Datatype.INT64)
    public final Long mFullBiasNanos;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer mHardwareClockDiscontinuityCount;
    @ProtoField(tag = 7, type = Datatype.INT32)
    public final Integer mLeapSecond;
    @ProtoField(tag = 8, type = Datatype.INT64)
    public final Long mTimeNanos;
    @ProtoField(tag = 9, type = Datatype.DOUBLE)
    public final Double mTimeUncertaintyNanos;

    public GnssClockInfo(Double mBiasNanos, Double mBiasUncertaintyNanos, Double mDriftNanosPerSecond, Double mDriftUncertaintyNanosPerSecond, Long mFullBiasNanos, Integer mHardwareClockDiscontinuityCount, Integer mLeapSecond, Long mTimeNanos, Double mTimeUncertaintyNanos) {
        this.mBiasNanos = mBiasNanos;
        this.mBiasUncertaintyNanos = mBiasUncertaintyNanos;
        this.mDriftNanosPerSecond = mDriftNanosPerSecond;
        this.mDriftUncertaintyNanosPerSecond = mDriftUncertaintyNanosPerSecond;
        this.mFullBiasNanos = mFullBiasNanos;
        this.mHardwareClockDiscontinuityCount = mHardwareClockDiscontinuityCount;
        this.mLeapSecond = mLeapSecond;
        this.mTimeNanos = mTimeNanos;
        this.mTimeUncertaintyNanos = mTimeUncertaintyNanos;
    }

    private GnssClockInfo(Builder builder) {
        this(builder.mBiasNanos, builder.mBiasUncertaintyNanos, builder.mDriftNanosPerSecond, builder.mDriftUncertaintyNanosPerSecond, builder.mFullBiasNanos, builder.mHardwareClockDiscontinuityCount, builder.mLeapSecond, builder.mTimeNanos, builder.mTimeUncertaintyNanos);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GnssClockInfo)) return false;
        GnssClockInfo o = (GnssClockInfo) other;
        return equals(mBiasNanos, o.mBiasNanos)
                && equals(mBiasUncertaintyNanos, o.mBiasUncertaintyNanos)
                && equals(mDriftNanosPerSecond, o.mDriftNanosPerSecond)
                && equals(mDriftUncertaintyNanosPerSecond, o.mDriftUncertaintyNanosPerSecond)
                && equals(mFullBiasNanos, o.mFullBiasNanos)
                && equals(mHardwareClockDiscontinuityCount, o.mHardwareClockDiscontinuityCount)
                && equals(mLeapSecond, o.mLeapSecond)
                && equals(mTimeNanos, o.mTimeNanos)
                && equals(mTimeUncertaintyNanos, o.mTimeUncertaintyNanos);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (mBiasNanos != null ? mBiasNanos.hashCode() : 0);
            result = result * 37 + (mBiasUncertaintyNanos != null ? mBiasUncertaintyNanos.hashCode() : 0);
            result = result * 37 + (mDriftNanosPerSecond != null ? mDriftNanosPerSecond.hashCode() : 0);
            result = result * 37 + (mDriftUncertaintyNanosPerSecond != null ? mDriftUncertaintyNanosPerSecond.hashCode() : 0);
            result = result * 37 + (mFullBiasNanos != null ? mFullBiasNanos.hashCode() : 0);
            result = result * 37 + (mHardwareClockDiscontinuityCount != null ? mHardwareClockDiscontinuityCount.hashCode() : 0);
            result = result * 37 + (mLeapSecond != null ? mLeapSecond.hashCode() : 0);
            result = result * 37 + (mTimeNanos != null ? mTimeNanos.hashCode() : 0);
            result = result * 37 + (mTimeUncertaintyNanos != null ? mTimeUncertaintyNanos.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<GnssClockInfo> {
        public Double mBiasNanos;
        public Double mBiasUncertaintyNanos;
        public Double mDriftNanosPerSecond;
        public Double mDriftUncertaintyNanosPerSecond;
        public Long mFullBiasNanos;
        public Integer mHardwareClockDiscontinuityCount;
        public Integer mLeapSecond;
        public Long mTimeNanos;
        public Double mTimeUncertaintyNanos;

        public Builder() {
        }

        public Builder(GnssClockInfo message) {
            super(message);
            if (message == null) return;
            this.mBiasNanos = message.mBiasNanos;
            this.mBiasUncertaintyNanos = message.mBiasUncertaintyNanos;
            this.mDriftNanosPerSecond = message.mDriftNanosPerSecond;
            this.mDriftUncertaintyNanosPerSecond = message.mDriftUncertaintyNanosPerSecond;
            this.mFullBiasNanos = message.mFullBiasNanos;
            this.mHardwareClockDiscontinuityCount = message.mHardwareClockDiscontinuityCount;
            this.mLeapSecond = message.mLeapSecond;
            this.mTimeNanos = message.mTimeNanos;
            this.mTimeUncertaintyNanos = message.mTimeUncertaintyNanos;
        }

        public Builder mBiasNanos(Double mBiasNanos) {
            this.mBiasNanos = mBiasNanos;
            return this;
        }

        public Builder mBiasUncertaintyNanos(Double mBiasUncertaintyNanos) {
            this.mBiasUncertaintyNanos = mBiasUncertaintyNanos;
            return this;
        }

        public Builder mDriftNanosPerSecond(Double mDriftNanosPerSecond) {
            this.mDriftNanosPerSecond = mDriftNanosPerSecond;
            return this;
        }

        public Builder mDriftUncertaintyNanosPerSecond(Double mDriftUncertaintyNanosPerSecond) {
            this.mDriftUncertaintyNanosPerSecond = mDriftUncertaintyNanosPerSecond;
            return this;
        }

        public Builder mFullBiasNanos(Long mFullBiasNanos) {
            this.mFullBiasNanos = mFullBiasNanos;
            return this;
        }

        public Builder mHardwareClockDiscontinuityCount(Integer mHardwareClockDiscontinuityCount) {
            this.mHardwareClockDiscontinuityCount = mHardwareClockDiscontinuityCount;
            return this;
        }

        public Builder mLeapSecond(Integer mLeapSecond) {
            this.mLeapSecond = mLeapSecond;
            return this;
        }

        public Builder mTimeNanos(Long mTimeNanos) {
            this.mTimeNanos = mTimeNanos;
            return this;
        }

        public Builder mTimeUncertaintyNanos(Double mTimeUncertaintyNanos) {
            this.mTimeUncertaintyNanos = mTimeUncertaintyNanos;
            return this;
        }

        @Override
        public GnssClockInfo build() {
            return new GnssClockInfo(this);
        }
    }
}
