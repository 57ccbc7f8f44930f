package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * One GPS fix of the trace with its satellite counts, dilutions, order and the latest NMEA sentences.
 */
public final class GPSTraceInfo extends Message {
    public static final List<NmeaInfo> DEFAULT_MNMEAINFO = Collections.emptyList();

    @ProtoField(tag = 1, type = Datatype.DOUBLE)
    public final Double mLon;
    @ProtoField(tag = 2, type = Datatype.DOUBLE)
    public final Double mLat;
    @ProtoField(tag = 3, type = Datatype.DOUBLE)
    public final Double mAltitude;
    @ProtoField(tag = 4, type = Datatype.FLOAT)
    public final Float mAccuracy;
    @ProtoField(tag = 5, type = Datatype.FLOAT)
    public final Float mSpeed;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer mHasAlmanacNumber;
    @ProtoField(tag = 7, type = Datatype.INT32)
    public final Integer mHasEphemerisNumber;
    @ProtoField(tag = 8, type = Datatype.INT32)
    public final Integer mSatelliteNumber;
    @ProtoField(tag = 9, type = Datatype.INT32)
    public final Integer mUseInFixNumber;
    @ProtoField(tag = 10, type = Datatype.FLOAT)
    public final Float mBearing;
    @ProtoField(tag = 11, type = Datatype.INT64)
    public final Long mTimeStamp;
    @ProtoField(tag = 12, type = Datatype.INT64)
    public final Long mGPSTimeStamp;
    @ProtoField(tag = 13, type = Datatype.INT64)
    public final Long mLocalTimeStamp;
    @ProtoField(tag = 14, type = Datatype.FLOAT)
    public final Float hdop;
    @ProtoField(tag = 15, type = Datatype.FLOAT)
    public final Float pdop;
    @ProtoField(tag = 16, type = Datatype.FLOAT)
    public final Float vdop;
    @ProtoField(tag = 17, type = Datatype.STRING)
    public final String mSatelliteInfos;
    @ProtoField(tag = 18, type = Datatype.STRING)
    public final String mOrderId;
    @ProtoField(tag = 19, label = Label.REPEATED, messageType = NmeaInfo.class)
    public final List<NmeaInfo> mNmeaInfo;
    @ProtoField(tag = 20, type = Datatype.INT32)
    public final Integer mGpsSource;
    @ProtoField(tag = 21, type = Datatype.FLOAT)
    public final Float mVerticalAccuracyMeters;
    @ProtoField(tag = 22, type = Datatype.FLOAT)
    public final Float mSpeedAccuracyMetersPerSecond;
    @ProtoField(tag = 23, type = Datatype.FLOAT)
    public final Float mBearingAccuracyDegrees;
    @ProtoField(tag = 24, type = Datatype.INT32)
    public final Integer mOrderStatus;

    public GPSTraceInfo(Double mLon, Double mLat, Double mAltitude, Float mAccuracy, Float mSpeed, Integer mHasAlmanacNumber, Integer mHasEphemerisNumber, Integer mSatelliteNumber, Integer mUseInFixNumber, Float mBearing, Long mTimeStamp, Long mGPSTimeStamp, Long mLocalTimeStamp, Float hdop, Float pdop, Float vdop, String mSatelliteInfos, String mOrderId, List<NmeaInfo> mNmeaInfo, Integer mGpsSource, Float mVerticalAccuracyMeters, Float mSpeedAccuracyMetersPerSecond, Float mBearingAccuracyDegrees, Integer mOrderStatus) {
        this.mLon = mLon;
        this.mLat = mLat;
        this.mAltitude = mAltitude;
        this.mAccuracy = mAccuracy;
        this.mSpeed = mSpeed;
        this.mHasAlmanacNumber = mHasAlmanacNumber;
        this.mHasEphemerisNumber = mHasEphemerisNumber;
        this.mSatelliteNumber = mSatelliteNumber;
        this.mUseInFixNumber = mUseInFixNumber;
        this.mBearing = mBearing;
        this.mTimeStamp = mTimeStamp;
        this.mGPSTimeStamp = mGPSTimeStamp;
        this.mLocalTimeStamp = mLocalTimeStamp;
        this.hdop = hdop;
        this.pdop = pdop;
        this.vdop = vdop;
        this.mSatelliteInfos = mSatelliteInfos;
        this.mOrderId = mOrderId;
        this.mNmeaInfo = immutableCopyOf(mNmeaInfo);
        this.mGpsSource = mGpsSource;
        this.mVerticalAccuracyMeters = mVerticalAccuracyMeters;
        this.mSpeedAccuracyMetersPerSecond = mSpeedAccuracyMetersPerSecond;
        this.mBearingAccuracyDegrees = mBearingAccuracyDegrees;
        this.mOrderStatus = mOrderStatus;
    }

    private GPSTraceInfo(Builder builder) {
        this(builder.mLon, builder.mLat, builder.mAltitude, builder.mAccuracy, builder.mSpeed, builder.mHasAlmanacNumber, builder.mHasEphemerisNumber, builder.mSatelliteNumber, builder.mUseInFixNumber, builder.mBearing, builder.mTimeStamp, builder.mGPSTimeStamp, builder.mLocalTimeStamp, builder.hdop, builder.pdop, builder.vdop, builder.mSatelliteInfos, builder.mOrderId, builder.mNmeaInfo, builder.mGpsSource, builder.mVerticalAccuracyMeters, builder.mSpeedAccuracyMetersPerSecond, builder.mBearingAccuracyDegrees, builder.mOrderStatus);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GPSTraceInfo)) return false;
        GPSTraceInfo o = (GPSTraceInfo) other;
        return equals(mLon, o.mLon)
                && equals(mLat, o.mLat)
                && equals(mAltitude, o.mAltitude)
                && equals(mAccuracy, o.mAccuracy)
                && equals(mSpeed, o.mSpeed)
                && equals(mHasAlmanacNumber, o.mHasAlmanacNumber)
                && equals(mHasEphemerisNumber, o.mHasEphemerisNumber)
                && equals(mSatelliteNumber, o.mSatelliteNumber)
                && equals(mUseInFixNumber, o.mUseInFixNumber)
                && equals(mBearing, o.mBearing)
                && equals(mTimeStamp, o.mTimeStamp)
                && equals(mGPSTimeStamp, o.mGPSTimeStamp)
                && equals(mLocalTimeStamp, o.mLocalTimeStamp)
                && equals(hdop, o.hdop)
                && equals(pdop, o.pdop)
                && equals(vdop, o.vdop)
                && equals(mSatelliteInfos, o.mSatelliteInfos)
                && equals(mOrderId, o.mOrderId)
                && equals(mNmeaInfo, o.mNmeaInfo)
                && equals(mGpsSource, o.mGpsSource)
                && equals(mVerticalAccuracyMeters, o.mVerticalAccuracyMeters)
                && equals(mSpeedAccuracyMetersPerSecond, o.mSpeedAccuracyMetersPerSecond)
                && equals(mBearingAccuracyDegrees, o.mBearingAccuracyDegrees)
                && equals(mOrderStatus, o.mOrderStatus);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (mLon != null ? mLon.hashCode() : 0);
            result = result * 37 + (mLat != null ? mLat.hashCode() : 0);
            result = result * 37 + (mAltitude != null ? mAltitude.hashCode() : 0);
            result = result * 37 + (mAccuracy != null ? mAccuracy.hashCode() : 0);
            result = result * 37 + (mSpeed != null ? mSpeed.hashCode() : 0);
            result = result * 37 + (mHasAlmanacNumber != null ? mHasAlmanacNumber.hashCode() : 0);
            result = result * 37 + (mHasEphemerisNumber != null ? mHasEphemerisNumber.hashCode() : 0);
            result = result * 37 + (mSatelliteNumber != null ? mSatelliteNumber.hashCode() : 0);
            result = result * 37 + (mUseInFixNumber != null ? mUseInFixNumber.hashCode() : 0);
            result = result * 37 + (mBearing != null ? mBearing.hashCode() : 0);
            result = result * 37 + (mTimeStamp != null ? mTimeStamp.hashCode() : 0);
            result = result * 37 + (mGPSTimeStamp != null ? mGPSTimeStamp.hashCode() : 0);
            result = result * 37 + (mLocalTimeStamp != null ? mLocalTimeStamp.hashCode() : 0);
            result = result * 37 + (hdop != null ? hdop.hashCode() : 0);
            result = result * 37 + (pdop != null ? pdop.hashCode() : 0);
            result = result * 37 + (vdop != null ? vdop.hashCode() : 0);
            result = result * 37 + (mSatelliteInfos != null ? mSatelliteInfos.hashCode() : 0);
            result = result * 37 + (mOrderId != null ? mOrderId.hashCode() : 0);
            result = result * 37 + (mNmeaInfo != null ? mNmeaInfo.hashCode() : 1);
            result = result * 37 + (mGpsSource != null ? mGpsSource.hashCode() : 0);
            result = result * 37 + (mVerticalAccuracyMeters != null ? mVerticalAccuracyMeters.hashCode() : 0);
            result = result * 37 + (mSpeedAccuracyMetersPerSecond != null ? mSpeedAccuracyMetersPerSecond.hashCode() : 0);
            result = result * 37 + (mBearingAccuracyDegrees != null ? mBearingAccuracyDegrees.hashCode() : 0);
            result = result * 37 + (mOrderStatus != null ? mOrderStatus.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<GPSTraceInfo> {
        public Double mLon;
        public Double mLat;
        public Double mAltitude;
        public Float mAccuracy;
        public Float mSpeed;
        public Integer mHasAlmanacNumber;
        public Integer mHasEphemerisNumber;
        public Integer mSatelliteNumber;
        public Integer mUseInFixNumber;
        public Float mBearing;
        public Long mTimeStamp;
        public Long mGPSTimeStamp;
        public Long mLocalTimeStamp;
        public Float hdop;
        public Float pdop;
        public Float vdop;
        public String mSatelliteInfos;
        public String mOrderId;
        public List<NmeaInfo> mNmeaInfo;
        public Integer mGpsSource;
        public Float mVerticalAccuracyMeters;
        public Float mSpeedAccuracyMetersPerSecond;
        public Float mBearingAccuracyDegrees;
        public Integer mOrderStatus;

        public Builder() {
        }

        public Builder(GPSTraceInfo message) {
            super(message);
            if (message == null) return;
            this.mLon = message.mLon;
            this.mLat = message.mLat;
            this.mAltitude = message.mAltitude;
            this.mAccuracy = message.mAccuracy;
            this.mSpeed = message.mSpeed;
            this.mHasAlmanacNumber = message.mHasAlmanacNumber;
            this.mHasEphemerisNumber = message.mHasEphemerisNumber;
            this.mSatelliteNumber = message.mSatelliteNumber;
            this.mUseInFixNumber = message.mUseInFixNumber;
            this.mBearing = message.mBearing;
            this.mTimeStamp = message.mTimeStamp;
            this.mGPSTimeStamp = message.mGPSTimeStamp;
            this.mLocalTimeStamp = message.mLocalTimeStamp;
            this.hdop = message.hdop;
            this.pdop = message.pdop;
            this.vdop = message.vdop;
            this.mSatelliteInfos = message.mSatelliteInfos;
            this.mOrderId = message.mOrderId;
            this.mNmeaInfo = copyOf(message.mNmeaInfo);
            this.mGpsSource = message.mGpsSource;
            this.mVerticalAccuracyMeters = message.mVerticalAccuracyMeters;
            this.mSpeedAccuracyMetersPerSecond = message.mSpeedAccuracyMetersPerSecond;
            this.mBearingAccuracyDegrees = message.mBearingAccuracyDegrees;
            this.mOrderStatus = message.mOrderStatus;
        }

        public Builder mLon(Double mLon) {
            this.mLon = mLon;
            return this;
        }

        public Builder mLat(Double mLat) {
            this.mLat = mLat;
            return this;
        }

        public Builder mAltitude(Double mAltitude) {
            this.mAltitude = mAltitude;
            return this;
        }

        public Builder mAccuracy(Float mAccuracy) {
            this.mAccuracy = mAccuracy;
            return this;
        }

        public Builder mSpeed(Float mSpeed) {
            this.mSpeed = mSpeed;
            return this;
        }

        public Builder mHasAlmanacNumber(Integer mHasAlmanacNumber) {
            this.mHasAlmanacNumber = mHasAlmanacNumber;
            return this;
        }

        public Builder mHasEphemerisNumber(Integer mHasEphemerisNumber) {
            this.mHasEphemerisNumber = mHasEphemerisNumber;
            return this;
        }

        public Builder mSatelliteNumber(Integer mSatelliteNumber) {
            this.mSatelliteNumber = mSatelliteNumber;
            return this;
        }

        public Builder mUseInFixNumber(Integer mUseInFixNumber) {
            this.mUseInFixNumber = mUseInFixNumber;
            return this;
        }

        public Builder mBearing(Float mBearing) {
            this.mBearing = mBearing;
            return this;
        }

        public Builder mTimeStamp(Long mTimeStamp) {
            this.mTimeStamp = mTimeStamp;
            return this;
        }

        public Builder mGPSTimeStamp(Long mGPSTimeStamp) {
            this.mGPSTimeStamp = mGPSTimeStamp;
            return this;
        }

        public Builder mLocalTimeStamp(Long mLocalTimeStamp) {
            this.mLocalTimeStamp = mLocalTimeStamp;
            return this;
        }

        public Builder hdop(Float hdop) {
            this.hdop = hdop;
            return this;
        }

        public Builder pdop(Float pdop) {
            this.pdop = pdop;
            return this;
        }

        public Builder vdop(Float vdop) {
            this.vdop = vdop;
            return this;
        }

        public Builder mSatelliteInfos(String mSatelliteInfos) {
            this.mSatelliteInfos = mSatelliteInfos;
            return this;
        }

        public Builder mOrderId(String mOrderId) {
            this.mOrderId = mOrderId;
            return this;
        }

        public Builder mNmeaInfo(List<NmeaInfo> mNmeaInfo) {
            this.mNmeaInfo = checkForNulls(mNmeaInfo);
            return this;
        }

        public Builder mGpsSource(Integer mGpsSource) {
            this.mGpsSource = mGpsSource;
            return this;
        }

        public Builder mVerticalAccuracyMeters(Float mVerticalAccuracyMeters) {
            this.mVerticalAccuracyMeters = mVerticalAccuracyMeters;
            return this;
        }

        public Builder mSpeedAccuracyMetersPerSecond(Float mSpeedAccuracyMetersPerSecond) {
            this.mSpeedAccuracyMetersPerSecond = mSpeedAccuracyMetersPerSecond;
            return this;
        }

        public Builder mBearingAccuracyDegrees(Float mBearingAccuracyDegrees) {
            this.mBearingAccuracyDegrees = mBearingAccuracyDegrees;
            return this;
        }

        public Builder mOrderStatus(Integer mOrderStatus) {
            this.mOrderStatus = mOrderStatus;
            return this;
        }

        @Override
        public GPSTraceInfo build() {
            return new GPSTraceInfo(this);
        }
    }
}
