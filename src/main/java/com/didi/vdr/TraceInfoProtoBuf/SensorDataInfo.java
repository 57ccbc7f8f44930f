package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * A batch of sensor samples, stamped with the time the batch started.
 */
public final class SensorDataInfo extends Message {
    public static final List<SensorData> DEFAULT_MSENSORDATALIST = Collections.emptyList();

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long mTimeStamp;
    @ProtoField(tag = 2, label = Label.REPEATED, messageType = SensorData.class)
    public final List<SensorData> mSensorDataList;

    public SensorDataInfo(Long mTimeStamp, List<SensorData> mSensorDataList) {
        this.mTimeStamp = mTimeStamp;
        this.mSensorDataList = immutableCopyOf(mSensorDataList);
    }

    private SensorDataInfo(Builder builder) {
        this(builder.mTimeStamp, builder.mSensorDataList);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SensorDataInfo)) return false;
        SensorDataInfo o = (SensorDataInfo) other;
        return equals(mTimeStamp, o.mTimeStamp)
                && equals(mSensorDataList, o.mSensorDataList);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (mTimeStamp != null ? mTimeStamp.hashCode() : 0);
            result = result * 37 + (mSensorDataList != null ? mSensorDataList.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<SensorDataInfo> {
        public Long mTimeStamp;
        public List<SensorData> mSensorDataList;

        public Builder() {
        }

        public Builder(SensorDataInfo message) {
            super(message);
            if (message == null) return;
            this.mTimeStamp = message.mTimeStamp;
            this.mSensorDataList = copyOf(message.mSensorDataList);
        }

        public Builder mTimeStamp(Long mTimeStamp) {
            this.mTimeStamp = mTimeStamp;
            return this;
        }

        public Builder mSensorDataList(List<SensorData> mSensorDataList) {
            this.mSensorDataList = checkForNulls(mSensorDataList);
            return this;
        }

        @Override
        public SensorDataInfo build() {
            return new SensorDataInfo(this);
        }
    }

    /**
     * One sensor sample: sensor type, the three axes and the event time.
     */
    public static final class SensorData extends Message {

        @ProtoField(tag = 1, type = Datatype.INT32)
        public final Integer mSensorType;
        @ProtoField(tag = 2, type = Datatype.FLOAT)
        public final Float mXaxis;
        @ProtoField(tag = 3, type = Datatype.FLOAT)
        public final Float mYaxis;
        @ProtoField(tag = 4, type = Datatype.FLOAT)
        public final Float mZaxis;
        @ProtoField(tag = 5, type = Datatype.INT64)
        public final Long mTimeDt;

        public SensorData(Integer mSensorType, Float mXaxis, Float mYaxis, Float mZaxis, Long mTimeDt) {
            this.mSensorType = mSensorType;
            this.mXaxis = mXaxis;
            this.mYaxis = mYaxis;
            this.mZaxis = mZaxis;
            this.mTimeDt = mTimeDt;
        }

        private SensorData(Builder builder) {
            this(builder.mSensorType, builder.mXaxis, builder.mYaxis, builder.mZaxis, builder.mTimeDt);
            setBuilder(builder);
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof SensorData)) return false;
            SensorData o = (SensorData) other;
            return equals(mSensorType, o.mSensorType)
                    && equals(mXaxis, o.mXaxis)
                    && equals(mYaxis, o.mYaxis)
                    && equals(mZaxis, o.mZaxis)
                    && equals(mTimeDt, o.mTimeDt);
        }

        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = (mSensorType != null ? mSensorType.hashCode() : 0);
                result = result * 37 + (mXaxis != null ? mXaxis.hashCode() : 0);
                result = result * 37 + (mYaxis != null ? mYaxis.hashCode() : 0);
                result = result * 37 + (mZaxis != null ? mZaxis.hashCode() : 0);
                result = result * 37 + (mTimeDt != null ? mTimeDt.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        public static final class Builder extends Message.Builder<SensorData> {
            public Integer mSensorType;
            public Float mXaxis;
            public Float mYaxis;
            public Float mZaxis;
            public Long mTimeDt;

            public Builder() {
            }

            public Builder(SensorData message) {
                super(message);
                if (message == null) return;
                this.mSensorType = message.mSensorType;
                this.mXaxis = message.mXaxis;
                this.mYaxis = message.mYaxis;
                this.mZaxis = message.mZaxis;
                this.mTimeDt = message.mTimeDt;
            }

            public Builder mSensorType(Integer mSensorType) {
                this.mSensorType = mSensorType;
                return this;
            }

            public Builder mXaxis(Float mXaxis) {
                this.mXaxis = mXaxis;
                return this;
            }

            public Builder mYaxis(Float mYaxis) {
                this.mYaxis = mYaxis;
                return this;
            }

            public Builder mZaxis(Float mZaxis) {
                this.mZaxis = mZaxis;
                return this;
            }

            public Builder mTimeDt(Long mTimeDt) {
                this.mTimeDt = mTimeDt;
                return this;
            }

            @Override
            public SensorData build() {
                return new SensorData(this);
            }
        }
    }
}
