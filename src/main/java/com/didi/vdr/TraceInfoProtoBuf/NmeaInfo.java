package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One NMEA sentence with the time it was received.
 */
public final class NmeaInfo extends Message {

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String mMessage;
    @ProtoField(tag = 2, type = Datatype.INT64)
    public final Long mTimeStamp;

    public NmeaInfo(String mMessage, Long mTimeStamp) {
        this.mMessage = mMessage;
        this.mTimeStamp = mTimeStamp;
    }

    private NmeaInfo(Builder builder) {
        this(builder.mMessage, builder.mTimeStamp);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NmeaInfo)) return false;
        NmeaInfo o = (NmeaInfo) other;
        return equals(mMessage, o.mMessage)
                && equals(mTimeStamp, o.mTimeStamp);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (mMessage != null ? mMessage.hashCode() : 0);
            result = result * 37 + (mTimeStamp != null ? mTimeStamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<NmeaInfo> {
        public String mMessage;
        public Long mTimeStamp;

        public Builder() {
        }

        public Builder(NmeaInfo message) {
            super(message);
            if (message == null) return;
            this.mMessage = message.mMessage;
            this.mTimeStamp = message.mTimeStamp;
        }

        public Builder mMessage(String mMessage) {
            this.mMessage = mMessage;
            return this;
        }

        public Builder mTimeStamp(Long mTimeStamp) {
            this.mTimeStamp = mTimeStamp;
            return this;
        }

        @Override
        public NmeaInfo build() {
            return new NmeaInfo(this);
        }
    }
}
