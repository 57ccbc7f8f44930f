package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * The upload unit: every stored record of a trace, grouped by type.
 */
public final class TraceInfo extends Message {
    public static final List<GPSTraceInfo> DEFAULT_MGPSTRACELIST = Collections.emptyList();
    public static final List<SensorDataInfo> DEFAULT_MSENSORDATAINFOLIST = Collections.emptyList();
    public static final List<TunnelDataInfo> DEFAULT_MTUNNELDATAINFOLIST = Collections.emptyList();
    public static final List<SlopeDataInfo> DEFAULT_MSLOPEDATAINFOLIST = Collections.emptyList();
    public static final List<GnssMeasurementsInfo> DEFAULT_MGNSSMEASUREMENTSINFOLIST = Collections.emptyList();
    public static final List<NavDataInfo> DEFAULT_MNAVDATAINFO = Collections.emptyList();
    public static final List<RTDInfo> DEFAULT_MRTDINFO = Collections.emptyList();

    @ProtoField(tag = 1, label = Label.REPEATED, messageType = GPSTraceInfo.class)
    public final List<GPSTraceInfo> mGpsTraceList;
    @ProtoField(tag = 2, label = Label.REPEATED, messageType = SensorDataInfo.class)
    public final List<SensorDataInfo> mSensorDataInfoList;
    @ProtoField(tag = 3, label = Label.REPEATED, messageType = TunnelDataInfo.class)
    public final List<TunnelDataInfo> mTunnelDataInfoList;
    @ProtoField(tag = 4, label = Label.REPEATED, messageType = SlopeDataInfo.class)
    public final List<SlopeDataInfo> mSlopeDataInfoList;
    @ProtoField(tag = 5, label = Label.REPEATED, messageType = GnssMeasurementsInfo.class)
    public final List<GnssMeasurementsInfo> mGnssMeasurementsInfoList;
    @ProtoField(tag = 6, label = Label.REPEATED, messageType = NavDataInfo.class)
    public final List<NavDataInfo> mNavDataInfo;
    @ProtoField(tag = 7, label = Label.REPEATED, messageType = RTDInfo.class)
    public final List<RTDInfo> mRTDInfo;

    public TraceInfo(List<GPSTraceInfo> mGpsTraceList, List<SensorDataInfo> mSensorDataInfoList, List<TunnelDataInfo> mTunnelDataInfoList, List<SlopeDataInfo> mSlopeDataInfoList, List<GnssMeasurementsInfo> mGnssMeasurementsInfoList, List<NavDataInfo> mNavDataInfo, List<RTDInfo> mRTDInfo) {
        this.mGpsTraceList = immutableCopyOf(mGpsTraceList);
        this.mSensorDataInfoList = immutableCopyOf(mSensorDataInfoList);
        this.mTunnelDataInfoList = immutableCopyOf(mTunnelDataInfoList);
        this.mSlopeDataInfoList = immutableCopyOf(mSlopeDataInfoList);
        this.mGnssMeasurementsInfoList = immutableCopyOf(mGnssMeasurementsInfoList);
        this.mNavDataInfo = immutableCopyOf(mNavDataInfo);
        this.mRTDInfo = immutableCopyOf(mRTDInfo);
    }

    private TraceInfo(Builder builder) {
        this(builder.mGpsTraceList, builder.mSensorDataInfoList, builder.mTunnelDataInfoList, builder.mSlopeDataInfoList, builder.mGnssMeasurementsInfoList, builder.mNavDataInfo, builder.mRTDInfo);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TraceInfo)) return false;
        TraceInfo o = (TraceInfo) other;
        return equals(mGpsTraceList, o.mGpsTraceList)
                && equals(mSensorDataInfoList, o.mSensorDataInfoList)
                && equals(mTunnelDataInfoList, o.mTunnelDataInfoList)
                && equals(mSlopeDataInfoList, o.mSlopeDataInfoList)
                && equals(mGnssMeasurementsInfoList, o.mGnssMeasurementsInfoList)
                && equals(mNavDataInfo, o.mNavDataInfo)
                && equals(mRTDInfo, o.mRTDInfo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (mGpsTraceList != null ? mGpsTraceList.hashCode() : 1);
            result = result * 37 + (mSensorDataInfoList != null ? mSensorDataInfoList.hashCode() : 1);
            result = result * 37 + (mTunnelDataInfoList != null ? mTunnelDataInfoList.hashCode() : 1);
            result = result * 37 + (mSlopeDataInfoList != null ? mSlopeDataInfoList.hashCode() : 1);
            result = result * 37 + (mGnssMeasurementsInfoList != null ? mGnssMeasurementsInfoList.hashCode() : 1);
            result = result * 37 + (mNavDataInfo != null ? mNavDataInfo.hashCode() : 1);
            result = result * 37 + (mRTDInfo != null ? mRTDInfo.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TraceInfo> {
        public List<GPSTraceInfo> mGpsTraceList;
        public List<SensorDataInfo> mSensorDataInfoList;
        public List<TunnelDataInfo> mTunnelDataInfoList;
        public List<SlopeDataInfo> mSlopeDataInfoList;
        public List<GnssMeasurementsInfo> mGnssMeasurementsInfoList;
        public List<NavDataInfo> mNavDataInfo;
        public List<RTDInfo> mRTDInfo;

        public Builder() {
        }

        public Builder(TraceInfo message) {
            super(message);
            if (message == null) return;
            this.mGpsTraceList = copyOf(message.mGpsTraceList);
            this.mSensorDataInfoList = copyOf(message.mSensorDataInfoList);
            this.mTunnelDataInfoList = copyOf(message.mTunnelDataInfoList);
            this.mSlopeDataInfoList = copyOf(message.mSlopeDataInfoList);
            this.mGnssMeasurementsInfoList = copyOf(message.mGnssMeasurementsInfoList);
            this.mNavDataInfo = copyOf(message.mNavDataInfo);
            this.mRTDInfo = copyOf(message.mRTDInfo);
        }

        public Builder mGpsTraceList(List<GPSTraceInfo> mGpsTraceList) {
            this.mGpsTraceList = checkForNulls(mGpsTraceList);
            return this;
        }

        public Builder mSensorDataInfoList(List<SensorDataInfo> mSensorDataInfoList) {
            this.mSensorDataInfoList = checkForNulls(mSensorDataInfoList);
            return this;
        }

        public Builder mTunnelDataInfoList(List<TunnelDataInfo> mTunnelDataInfoList) {
            this.mTunnelDataInfoList = checkForNulls(mTunnelDataInfoList);
            return this;
        }

        public Builder mSlopeDataInfoList(List<SlopeDataInfo> mSlopeDataInfoList) {
            this.mSlopeDataInfoList = checkForNulls(mSlopeDataInfoList);
            return this;
        }

        public Builder mGnssMeasurementsInfoList(List<GnssMeasurementsInfo> mGnssMeasurementsInfoList) {
            this.mGnssMeasurementsInfoList = checkForNulls(mGnssMeasurementsInfoList);
            return this;
        }

        public Builder mNavDataInfo(List<NavDataInfo> mNavDataInfo) {
            this.mNavDataInfo = checkForNulls(mNavDataInfo);
            return this;
        }

        public Builder mRTDInfo(List<RTDInfo> mRTDInfo) {
            this.mRTDInfo = checkForNulls(mRTDInfo);
            return this;
        }

        @Override
        public TraceInfo build() {
            return new TraceInfo(this);
        }
    }
}
