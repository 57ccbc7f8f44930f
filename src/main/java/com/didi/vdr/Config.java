/*
 * Shared constants and a few process-wide switches for the VDR module: Apollo toggle and parameter
 * key names, the numbers passed alongside those keys, and collection and upload URLs picked by
 * BuildConfig.DEFAULT_FLAG. VDRApolloProxy reads most of the keys and numbers, and the non-final
 * booleans all start false.
 */
package com.didi.vdr;

public class Config {

    public static final String sampleKey = "sample";
    public static final String gpsSourceKey = "didi_gps_source";
    public static final int minusOneValue = -1;
    public static final int eventCodeK = 15;

    public static boolean experimentEnabled = false;
    /**
     * When true, getDailyRandomServiceParams sets 500 and twoHoursSeconds, and getVDRSensorSample
     * turns scan fences on with threshold 500. Both run after the Apollo read, so the override
     * wins over Apollo values.
     */
    public static boolean overrideEnabled = false;

    //当前版本号Apolono device_type control 名称
    public static final String deviceTypeVersionControlKey = "eskf_device_type_version_control";
    //当前版本号Apolono device_type 名称
    public static final String deviceTypeKey = "device_type";

    // 默认10分钟
    public static final int defaultIntervalMs = 10 * 60 * 1000;
    /**
     * With defaultContinuousCount and defaultTimeDiffThreshold, this seeds the ESKFMinSystemStatus
     * fields and is also passed with its key when the min-system experiment is read.
     */
    public static final int defaultContinuousFrequency = 5;
    public static final int defaultContinuousCount = 10;
    public static final int zeroValueB = 0;
    public static final int oneValueD = 1;
    public static final int zeroValueN = 0;
    public static final int oneValueX = 1;
    public static final int zeroValueW = 0;
    public static final int eventCodeI = 13;
    public static final int eventCodeJ = 14;
    // eskf最小化系统实验
    public static final String eskfMiniSystemExperimentKey = "locsdk_eskf_mini_system_experiment";
    public static final String eskfMiniSystemGroupKey = "group";
    public static final String timeDiffThresholdKey = "time_diff_threshold";
    public static final int defaultTimeDiffThreshold = 3000;
    public static final String continuousFrequencyThresholdKey = "continuous_frequency_threshold";
    public static final String gnssBlockContinuousCountThresholdKey = "gnss_block_continuous_count_threshold";
    public static final int zeroValueR = 0;
    public static final int zeroValueU = 0;
    public static final int oneValueS = 1;
    public static final int twoValueT = 2;
    public static final String omegaUploadControlKey = "eskf_omega_upload_control";

    //AB location-sdk-experiment-vdr-eskf参数组
    public static final String locsdkEskfExperimentKey = "map_loc_duid_locsdk_use_eskf_experiment";
    public static final String groupKey = "group";
    public static final String experimentSampleTimeKey = "sample_time";
    public static final String delayTimeKey = "delay_time";

    // VDR传感器采样Apollo
    public static final String vdrSensorSampleKey = "loc_sdk_vdr_sensor_sample";
    public static final String sensorDelayKey = "sensor_delay";
    public static final String gnssEnableKey = "gnss_enable";
    public static final String nmeaEnableKey = "nmea_enable";
    public static final String sensorSampleTimeKey = "sample_time";
    public static final String gnssStatusEnableKey = "gnss_status_enable";
    public static final String lostGpsEnableKey = "lost_gps_enable";
    public static final String navRgMaxSizeKey = "nav_rg_max_size";
    /**
     * getSensorDelay uses this both as the sample-time threshold and as the sensorSamples index of
     * the sensor delay, so changing it moves both.
     */
    public static final int zeroValueE = 0;
    public static final int oneValueF = 1;
    public static final int defaultSensorDelay = 5000;
    /**
     * getSensorDelay returns 10000 whenever the ESKF experiment has a positive sample time or
     * group 1 or 2.
     */
    public static final int defaultGnssDelay = 10000;
    /**
     * 20000 is the first element of sensorSamples before Apollo is read, and also getSensorDelay's
     * result when that element is zero or negative.
     */
    public static final int defaultSampleTimeLimit = 20 * 1000;
    public static final int twoHoursSeconds = 2 * 60 * 60;
    public static final int oneHourSeconds = 60 * 60;
    public static final int zeroValueG = 0;
    /**
     * isOmegaUploadEnabled also treats this value as upload off.
     */
    public static final int zeroValueC = 0;

    // wifi基站采集地址
    public static final String wifiCellCollectionUrl = BuildConfig.DEFAULT_FLAG ? "https://collect-global.example/map/loc/wificell/collection" : "https://collect.example/map/loc/wificell/collection";
    /**
     * With DEFAULT_FLAG false, as in BuildConfig, each URL constant takes its second branch; under
     * true, the backup, trace and gnss data URLs become empty strings.
     */
    public static final String wifiCellCollectionBackupUrl = BuildConfig.DEFAULT_FLAG ? "" : "https://collect-backup.example/map/loc/wificell/collection";

    // VDR trace upload address (UploadManager)
    public static final String vdrTraceUploadUrl = BuildConfig.DEFAULT_FLAG ? "" : "https://collect.example/map/loc/vdr/trace";

    // Whether GNSS measurement events are also cached while tracing and the cache is written to
    // the database when a trace starts (VDRTraceManager); off unless a caller turns it on.
    public static boolean isCollectGnssMeasurements = false;

    // gnss 数据地址
    public static final String gnssDataUrl = BuildConfig.DEFAULT_FLAG ? "" : "https://static-cdn.example/static/gnss_data/";

    //eskf内存不足标记
    public static boolean eskfMemoryInsufficient = false;
}
