/*
 * Holds sampling and sensor switches read from a remote toggle whose name the caller passes,
 * exposing them through getters. loadConfig fills a fresh instance field by field, pairing each
 * parameter key with a literal. When the toggle check fails or no experiment comes back, it
 * returns an instance that keeps only the field initializers. Flags stay raw ints for callers to
 * interpret.
 */
package com.didichuxing.tracklib.model;

import androidx.annotation.NonNull;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.EmptyExperiment;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.tracklib.util.AssertUtil;

/**
 * 功能：接收并保存修的开关apollo参数的类
 */
public
class ApolloOpenConfig {

    /**
     * The fallback instance from loadConfig carries these initializers: both flags 0, gpsInterval
     * 30, gpsIntervalMin 2 and ruleVersion 32, with the uninitialized fields at 0. Some differ
     * from the literals loadConfig pairs with the same keys, e.g. 180 for gpsInterval.
     */
    private int tracksOpenFlag = 0;
    private int warningOpenFlag = 0;
    private float gpsInterval = 30;
    private float gpsIntervalMin = 2;
    private int ruleVersion = 32;

    private float locAccAcc; //定位精度要求。如果行程定位偏移严重检查这个值
    private float backgroundDuration;
    private int imuCollectFrequency;

    private float sensorCollectFrequency; //传感器高精度采集频率

    //骑行采样开关
    private int rideGpsOpen;
    private int rideImuGpsOpen;

    private int sensorUploadOff;

    /**
     * Parameter names read in loadConfig; they are public, so other code can refer to the same
     * names.
     */
    public final static String GPS_INTERVAL = "tracks_gps_interval";
    public final static String GPS_INTERVAL_MIN = "tracks_gps_interval_min";
    public final static String TRACKS_OPEN = "tracks_open";
    public final static String WARNING_OPEN = "warning_open";
    public final static String RIDE_OPEN = "ride_open";
    public final static String SENSOR_RULE_VERSION = "tracks_sensor_running_version";
    public final static String LOCATION_ACCELERATION_ACC = "tracks_gps_acc"; //定位精度要求。如果行程定位偏移严重检查这个值
    public final static String DISTRACTION_BACKGROUND_DURATION = "tracks_distraction_background_duration";
    public final static String IMU_GPS_COLLECT_FREQUENCY = "tracks_sensor_collection_frequency";

    //采样骑行gps参数
    public final static String RIDE_GPS_OPEN = "ride_gps_open";
    public final static String RIDE_IMU_GPS_OPEN = "ride_imu_open";
    public final static String TRACKS_SENSOR_UPLOAD_OFF = "tracks_sensor_upload_off";
    public final static String IMU_UPDATE_INTEVAL = "imu_update_interval";

    /**
     * Never returns null; when the checks fail, the result is a new instance holding the field
     * initializers.
     */
    public static ApolloOpenConfig loadConfig(@NonNull String apolloName) {
        IToggle trackToggle = Apollo.o(apolloName);
        if (null != trackToggle && trackToggle.a()) {
            IExperiment experiment = trackToggle.c();
            // An experiment of type EmptyExperiment still passes the null check below, so its
            // values are read into the config.
            AssertUtil.assertTrue(!(experiment == null || experiment instanceof EmptyExperiment),
                    "获取不到apollo开关参数配置，检查apollo参数配置");
            if (null != experiment) {
                ApolloOpenConfig config = new ApolloOpenConfig();
                config.tracksOpenFlag = experiment.b(TRACKS_OPEN, 0);
                config.warningOpenFlag = experiment.b(WARNING_OPEN, 0);
                config.gpsInterval = experiment.b(GPS_INTERVAL, 180);
                config.ruleVersion = experiment.b(SENSOR_RULE_VERSION, 32);
                config.gpsIntervalMin = experiment.b(GPS_INTERVAL_MIN, 3.0f);
                config.locAccAcc = experiment.b(LOCATION_ACCELERATION_ACC, 2f);
                config.backgroundDuration = experiment.b(DISTRACTION_BACKGROUND_DURATION, 2f);
                config.imuCollectFrequency = experiment.b(IMU_GPS_COLLECT_FREQUENCY, 10);
                // Whatever is read for imu_update_interval is multiplied by 1000 before storing;
                // the literal 0.01 would give 10.
                config.sensorCollectFrequency = experiment.b(IMU_UPDATE_INTEVAL, 0.01f) * 1000;
                config.rideGpsOpen = experiment.b(RIDE_GPS_OPEN, 0);
                config.rideImuGpsOpen = experiment.b(RIDE_IMU_GPS_OPEN, 0);
                config.sensorUploadOff = experiment.b(TRACKS_SENSOR_UPLOAD_OFF, 0);
                return config;
            }
        }
        return new ApolloOpenConfig();
    }

    public
    float getBackgroundDuration() {
        return backgroundDuration;
    }

    public
    float getGpsInterval() {
        return gpsInterval;
    }

    public
    float getGpsIntervalMin() {
        return gpsIntervalMin;
    }

    public
    int getImuCollectFrequency() {
        return imuCollectFrequency;
    }

    public
    float getLocAccAcc() {
        return locAccAcc;
    }

    public
    int getRideGpsOpen() {
        return rideGpsOpen;
    }

    public
    int getRideImuGpsOpen() {
        return rideImuGpsOpen;
    }

    public
    int getRuleVersion() {
        return ruleVersion;
    }

    public
    float getSensorCollectFrequency() {
        return sensorCollectFrequency;
    }

    public
    int getSensorUploadOff() {
        return sensorUploadOff;
    }

    public
    int getTracksOpenFlag() {
        return tracksOpenFlag;
    }

    public
    int getWarningFlag() {
        return warningOpenFlag;
    }

    @Override
    public
    String toString() {
        // Leaves out sensorUploadOff.
        return "ApolloOpenConfig{" +
                "tracksOpenFlag=" + tracksOpenFlag +
                ", warningOpenFlag=" + warningOpenFlag +
                ", gpsInterval=" + gpsInterval +
                ", gpsIntervalMin=" + gpsIntervalMin +
                ", ruleVersion=" + ruleVersion +
                ", locAccAcc=" + locAccAcc +
                ", backgroundDuration=" + backgroundDuration +
                ", imuCollectFrequency=" + imuCollectFrequency +
                ", sensorCollectFrequency=" + sensorCollectFrequency +
                ", rideGpsOpen=" + rideGpsOpen +
                ", rideImuGpsOpen=" + rideImuGpsOpen +
                '}';
    }
}
