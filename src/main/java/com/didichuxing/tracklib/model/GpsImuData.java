/*
 * Collects GPS, IMU, light and proximity samples and packs them into a CCGPSIMU protobuf message,
 * optionally zipped. Each sample is stored as a delta from the previous sample of its kind, while
 * the first GPS fix and IMU reading are kept whole as the base values that the Builder seeds.
 * Appends go into concurrent queues. transformToByteArray then combines those queues with the base
 * values and driver details into one byte array, leaving sensor data out when sensorOff is set.
 */
package com.didichuxing.tracklib.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didichuxing.security.safecollector.WsgSecInfo;
import com.didichuxing.tracklib.common.DriverInfo;
import com.didichuxing.tracklib.util.AssertUtil;
import com.didichuxing.tracklib.util.NumberUtil;
import com.didichuxing.tracklib.util.Utils;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Gps 和 Imu 的打包工具。
 */
public class GpsImuData {
    private ConcurrentLinkedQueue<CCGPSIMU.CC_GPS_DATA> mGpsData = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<CCGPSIMU.CC_IMU_DATA> mImuData = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<CCGPSIMU.CC_LIGHT_DATA> mLightDataList = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<CCGPSIMU.CC_PROXIMITY_DATA> mProximityDataList = new ConcurrentLinkedQueue<>();

    /**
     * Previous samples that the next delta is taken against; the constructor starts them as the
     * base samples.
     */
    private Location mLastGps;
    private SensorsData mLastImu;
    private long mLastTimestamp;
    /**
     * Long.MIN_VALUE marks that no sample has arrived yet, so the first light or proximity entry
     * gets a diff of 0.
     */
    private long mLastLightTimeStamp = Long.MIN_VALUE;
    private long mLastProximityTimeStamp = Long.MIN_VALUE;

    private SensorsData mBaseImu;
    private Location mBaseGps;
    /**
     * GPS timestamp of the base fix; isFull measures elapsed time from here.
     */
    private long mBaseTimestamp;
    private long mBaseLightTimestamp;
    private long mBaseProximityTimestamp;
    private long mCollectPeriod;

    @NonNull
    private byte[] zip(byte[] raw) {
        String fileName = "GpsImuData.txt";
        return Utils.compressZip(raw, fileName);
    }

    public void appendGpsData(Location location) {
        Location last = mLastGps;

        double lat = location.getLatitude();
        // Raises AssertUtil's warning when the fix sits at exactly 0,0 and is within 0.001 degrees
        // of the previous fix on both axes.
        AssertUtil.assertToast((lat != 0.0)
                || (location.getLongitude() != 0.0)
                || Math.abs(last.getLatitude() - location.getLatitude()) > 0.001
                || Math.abs(last.getLongitude() - location.getLongitude()) > 0.001,
                "位置信息异常，请检查手机定位权限");

        // Provider "gps" is coded 0 and any other provider is coded 1. Lat and lng are reduced to
        // 6 decimals and the time gap is truncated to int, e.g. last 1000, new 2500 gives timediff
        // 1500.
        CCGPSIMU.CC_GPS_DATA gpsData = CCGPSIMU.CC_GPS_DATA.newBuilder()
                .setAccuracy(NumberUtil.removeDecimal(location.getAccuracy(), 0))
                .setBearing(NumberUtil.removeDecimal(location.getBearing(), 2))
                .setSpeed(NumberUtil.removeDecimal(location.getSpeed(), 2))
                .setProvider(TextUtils.equals(location.getProvider(), "gps") ? 0 : 1)
                .setLatDiff(NumberUtil.removeDecimal(location.getLatitude(), 6) - (last != null ? NumberUtil.removeDecimal(last.getLatitude(), 6) : 0))
                .setLngDiff(NumberUtil.removeDecimal(location.getLongitude(), 6) - (last != null ? NumberUtil.removeDecimal(last.getLongitude(), 6) : 0))
                .setTimediff((int) (location.getTimeStamp() - (last != null ? last.getTimeStamp() : 0)))
                .build();

        mGpsData.add(gpsData);
        // Updated after the record is built, so the next fix diffs against this one.
        mLastGps = location;
    }

    /**
     * Magnetometer axes are reduced to 1 decimal, and gyro and accelerometer axes to 3, before
     * differencing against the previous reading.
     */
    public void appendImuData(SensorsData data) {
        SensorsData last = mLastImu;
        CCGPSIMU.CC_IMU_DATA imuData = CCGPSIMU.CC_IMU_DATA.newBuilder()
                .setMagnDiffX(NumberUtil.removeDecimal(data.getMagn().getData()[0], 1) - (last != null ? NumberUtil.removeDecimal(last.getMagn().getData()[0], 1) : 0))
                .setMagnDiffY(NumberUtil.removeDecimal(data.getMagn().getData()[1], 1) - (last != null ? NumberUtil.removeDecimal(last.getMagn().getData()[1], 1) : 0))
                .setMagnDiffZ(NumberUtil.removeDecimal(data.getMagn().getData()[2], 1) - (last != null ? NumberUtil.removeDecimal(last.getMagn().getData()[2], 1) : 0))
                .setGyroDiffX(NumberUtil.removeDecimal(data.getGyro().getData()[0], 3) - (last != null ? NumberUtil.removeDecimal(last.getGyro().getData()[0], 3) : 0))
                .setGyroDiffY(NumberUtil.removeDecimal(data.getGyro().getData()[1], 3) - (last != null ? NumberUtil.removeDecimal(last.getGyro().getData()[1], 3) : 0))
                .setGyroDiffZ(NumberUtil.removeDecimal(data.getGyro().getData()[2], 3) - (last != null ? NumberUtil.removeDecimal(last.getGyro().getData()[2], 3) : 0))
                .setAccDiffX(NumberUtil.removeDecimal(data.getAcc().getData()[0], 3) - (last != null ? NumberUtil.removeDecimal(last.getAcc().getData()[0], 3) : 0))
                .setAccDiffY(NumberUtil.removeDecimal(data.getAcc().getData()[1], 3) - (last != null ? NumberUtil.removeDecimal(last.getAcc().getData()[1], 3) : 0))
                .setAccDiffZ(NumberUtil.removeDecimal(data.getAcc().getData()[2], 3) - (last != null ? NumberUtil.removeDecimal(last.getAcc().getData()[2], 3) : 0))
                .setTimediff((int) (data.getTimeStamp() - (last != null ? last.getTimeStamp() : 0)))
                .build();

        mImuData.add(imuData);
        mLastImu = data;
        // Only IMU appends advance this timestamp, so isFull tracks the IMU timeline.
        mLastTimestamp = data.getTimeStamp();
    }

    public void appendLightData(SingleValueSensorData data) {
        if (data == null) {
            return;
        }
        // The first light sample sets the base timestamp that transformToByteArray writes out.
        // Example: samples at 1000 and 1250 give base 1000 with diffs 0 and 250.
        if (mLightDataList.isEmpty()) {
            mBaseLightTimestamp = data.getTimeStamp();
        }
        long diff = 0;
        if (mLastLightTimeStamp != Long.MIN_VALUE) {
            diff = data.getTimeStamp() - mLastLightTimeStamp;
        }
        CCGPSIMU.CC_LIGHT_DATA lightData = CCGPSIMU.CC_LIGHT_DATA.newBuilder()
                .setLux((int) data.getData()[0])
                .setTimediff((int)diff)
                .build();

        mLightDataList.add(lightData);
        mLastLightTimeStamp = data.getTimeStamp();
    }

    /**
     * Mirrors appendLightData for proximity readings, with its own base timestamp and sentinel.
     */
    public void appendProximityData(SingleValueSensorData data) {
        if (data == null) {
            return;
        }
        if (mProximityDataList.isEmpty()) {
            mBaseProximityTimestamp = data.getTimeStamp();
        }
        long diff = 0;
        if (mLastProximityTimeStamp != Long.MIN_VALUE) {
            diff = data.getTimeStamp() - mLastProximityTimeStamp;
        }
        CCGPSIMU.CC_PROXIMITY_DATA proximityData = CCGPSIMU.CC_PROXIMITY_DATA.newBuilder()
                .setProximity((int)data.getData()[0])
                .setTimediff((int)diff)
                .build();

        mProximityDataList.add(proximityData);
        mLastProximityTimeStamp = data.getTimeStamp();
    }

    public int gpsSize() {
        return mGpsData.size();
    }

    public int imuSize() {
        return mImuData.size();
    }

    /**
     * Example: with a collect period of 10000, the buffer is full once the last IMU timestamp is
     * more than 9500 past the base GPS timestamp.
     */
    public boolean isFull() {
        return mLastTimestamp - mBaseTimestamp > mCollectPeriod * 0.95;
    }

    /**
     * Convenience overload that always zips.
     */
    public byte[] transformToByteArray(DriverInfo driverInfo, String journeyId, boolean sensorOff) {
        return transformToByteArray(driverInfo, journeyId, true, sensorOff);
    }

    /**
     * Collects the period and base samples; build() needs non-null GPS and IMU data.
     */
    public static class Builder {
        long period;
        Location gps;
        SensorsData imu;

        public Builder setCollectPeriod(long period) {
            this.period = period;
            return this;
        }

        public Builder setBaseGpsData(Location location) {
            this.gps = location;
            return this;
        }

        public Builder setBaseImuData(SensorsData data) {
            this.imu = data;
            return this;
        }

        /**
         * Because the constructor sets the last samples to these base samples, the first IMU and
         * GPS records carry all-zero diffs; the absolute values go out as the base fields.
         */
        public GpsImuData build() {
            GpsImuData gpsImuData = new GpsImuData(period, gps, imu);
            gpsImuData.appendImuData(imu);
            gpsImuData.appendGpsData(gps);
            return gpsImuData;
        }
    }

    private GpsImuData(long period, Location gps, SensorsData imu) {
        this.mCollectPeriod = period;
        this.mLastGps = gps;
        this.mLastImu = imu;
        this.mBaseGps = gps;
        this.mBaseImu = imu;
        // Reads the GPS timestamp, so a null base fix cannot be accepted.
        this.mBaseTimestamp = gps.getTimeStamp();
    }

    public byte[] transformToByteArray(DriverInfo driverInfo, String journeyId, boolean needZip, boolean sensorOff) {
        CCGPSIMU.CC_BASE_DATA.Builder baseDataBuilder = CCGPSIMU.CC_BASE_DATA.newBuilder();
        // With sensorOff set, the base IMU axis values are left unset.
        if (!sensorOff) {
            baseDataBuilder.setBaseMagnX(NumberUtil.removeDecimal(mBaseImu.getMagn().getData()[0], 1))
                    .setBaseMagnY(NumberUtil.removeDecimal(mBaseImu.getMagn().getData()[1], 1))
                    .setBaseMagnZ(NumberUtil.removeDecimal(mBaseImu.getMagn().getData()[2], 1))
                    .setBaseGyroX(NumberUtil.removeDecimal(mBaseImu.getGyro().getData()[0], 3))
                    .setBaseGyroY(NumberUtil.removeDecimal(mBaseImu.getGyro().getData()[1], 3))
                    .setBaseGyroZ(NumberUtil.removeDecimal(mBaseImu.getGyro().getData()[2], 3))
                    .setBaseAccX(NumberUtil.removeDecimal(mBaseImu.getAcc().getData()[0], 3))
                    .setBaseAccY(NumberUtil.removeDecimal(mBaseImu.getAcc().getData()[1], 3))
                    .setBaseAccZ(NumberUtil.removeDecimal(mBaseImu.getAcc().getData()[2], 3));
        }

        // The base timestamps and base coordinates are written in every case, so mBaseImu is still
        // read even when sensorOff is set.
        baseDataBuilder.setBaseSensorTimestamp(mBaseImu.getTimeStamp())
                .setBaseProximityTimestamp(mBaseProximityTimestamp)
                .setBaseLightTimestamp(mBaseLightTimestamp)
                .setBaseLat(NumberUtil.removeDecimal(mBaseGps.getLatitude(), 6))
                .setBaseLng(NumberUtil.removeDecimal(mBaseGps.getLongitude(), 6))
                .setBaseGpsTimestamp(mBaseGps.getTimeStamp());
        CCGPSIMU.CC_BASE_DATA baseData = baseDataBuilder.build();

        CCGPSIMU.CC_GPSIMU_DATA.Builder request = CCGPSIMU.CC_GPSIMU_DATA.newBuilder();
        // The driver's business type and id, the journey id and device details identify the
        // upload; GPS deltas are always included.
        request.setBase(baseData)
                .setBuId(driverInfo.getBizType())
                .setDriverId(driverInfo.getId())
                .setOrderId(journeyId)
                .setMobileType(WsgSecInfo.t())
                .setOsType(2)
                .addAllGps(mGpsData);

        // Sensor, light and proximity deltas are left out when sensorOff is set.
        if (!sensorOff) {
            request.addAllSensor(mImuData).addAllLight(mLightDataList).addAllProximity(mProximityDataList);
        }

        byte[] byteValue = request.build().toByteArray();

        return needZip ? zip(byteValue) : byteValue;
    }

}
