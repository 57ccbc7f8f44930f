/*
 * Reads the danger-road warning parameters from the remote toggle tracks_open_danger_road_config
 * and exposes them through read-only getters. loadConfig is the only place fields get remote
 * values. It builds an instance only when the toggle exists, is allowed and has an experiment;
 * otherwise it returns null, so callers must handle a missing config. Scalar parameters fall back
 * to the same defaults as the field initializers. Three JSON parameters are parsed with Gson into
 * maps that the getters and isDecelerType read, and flag-style ints become booleans by comparing
 * with 1.
 */
package com.didichuxing.tracklib.model;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.tracklib.component.log.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorsavia.dss.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 功能：获取危险路段预警功能的apollo配置参数
 */
public class ApolloDangerRoadConfig {

    /**
     * Parameter keys looked up on the experiment in loadConfig; each must match the remote
     * parameter name exactly or the default is used.
     */
    private static final String KEY_POINT_UNTRIGGERED_SIZE = "pointUntriggeredSize";

    private static final String KEY_REQ_TYPE_INFO = "reqTypeInfo";

    private static final String KEY_DANGERDISTANCE = "dangerDistance";

    private static final String KEY_DANGERDISTANCE2 = "2dangerDistance";

    private static final String KEY_TIMESPAN = "timeSpan";

    private static final String KEY_ENABLE_REPORT = "enableReport";

    private static final String KEY_DECELER_CONFIG = "decelerConfig";

    /**
     * 是否计算平均速度
     */
    private static final String KEY_AVG_SPEED_ENABLE = "avgSpeedEnable";

    /**
     * log 开关
     */
    private static final String KEY_LOG_ENABLE = "logEnable";

    /**
     * 是否启用版本2
     */
    private static final String KEY_VERSION2_ENABLE = "version2Enable";

    private static final int KEY_OK = 1;

    private static final String KEY_PASS_WARNING_STAT = "pass_warning_stat";
    private static final String KEY_PASS_WARNING_STAT_INTERVAL = "pass_warning_stat_interval";

    private static final String KEY_TRACK_VOLUME = "track_volume";

    /**
     * 预警语音配置
     */
    private static final String KEY_TTS = "tts";

    private static final String KEY_WARNING_DISTANCE10 = "pass_warning_distance10";
    private static final String KEY_WARNING_DISTANCE50 = "pass_warning_distance50";

    /**
     * Fallback used when the reqTypeInfo parameter is empty: a JSON object whose keys "1" and "2"
     * map to lists of type/priority entries, which Gson turns into Integer keys for reqTypeInfo.
     */
    private static String defalutReqTypeInfo =
        "{\"2\": [{\"type\": 1,\"priority\": 3}, {\"type\": 2,\"priority\": 5}, {\"type\": 3,\"priority\": 6}, {\"type\": 4,\"priority\": 2}, {\"type\": 5,\"priority\": 1}],"
        +
        "\"1\": [{\"type\": 100,\"priority\": 4}]}";

    /**
     * Parsed from the reqTypeInfo JSON, or from the fallback string when that parameter is empty;
     * keys come from the JSON object keys.
     */
    private HashMap<Integer, List<ReqInfoBean>> reqTypeInfo;

    private int dangerDistance = 250;

    private int dangerDistance2 = 20;

    /**
     * Milliseconds; loadConfig reads the parameter in seconds and multiplies by 1000, so the
     * default 600 gives 600000, the same as this initializer.
     */
    private long timeSpan = 10 * 60 * 1000;

    /**
     * 事件上报开关，1：开启
     */
    private int enableReport = 1;

    /**
     * 版本2<br/>
     * 1：开启
     */
    private int version2 = 0;

    /**
     * Maps a type number written as a string to a flag value; null when the decelerConfig
     * parameter is empty, because Gson yields null for empty input.
     */
    private HashMap<String, Integer> decelerConfig;

    /**
     * Null when the tts parameter is empty, for the same reason as decelerConfig; getTts hands it
     * out as is.
     */
    private HashMap<Integer, String> tts;

    private int logEnable = 0;

    private int pointUntriggeredSize = 5;

    private int avgSpeedEnable = 0;
    private int passWarningStat = 0;
    /**
     * Milliseconds; loadConfig reads seconds with default 120 and multiplies by 1000, giving
     * 120000.
     */
    private long passWarningStatInterval = 2 * 60 * 1000L;
    private int trackVolume = 1;
    private float warningDistance10 = 10f;
    private float warningDistance50 = 50f;

    /**
     * Returns null rather than a default instance when the toggle is missing, not allowed, or has
     * no experiment.
     */
    public
    static
    ApolloDangerRoadConfig loadConfig() {
        LogUtil.info("SecurityTracker.ApolloDangerRoadConfig.loadConfig() start.");
        IToggle trackToggle = Apollo.getToggle("tracks_open_danger_road_config");
        if (null != trackToggle && trackToggle.allow()) {
            IExperiment experiment = trackToggle.getExperiment();

            if (null != experiment) {
                ApolloDangerRoadConfig config = new ApolloDangerRoadConfig();
                // Each default passed here equals the field initializer, so a missing parameter
                // leaves the same value an unloaded instance would hold.
                config.dangerDistance = experiment.getParam(KEY_DANGERDISTANCE, 250);
                config.dangerDistance2 = experiment.getParam(KEY_DANGERDISTANCE2, 20);
                config.timeSpan = experiment.getParam(KEY_TIMESPAN, 10 * 60) * 1000;
                config.enableReport = experiment.getParam(KEY_ENABLE_REPORT, 1);
                config.version2 = experiment.getParam(KEY_VERSION2_ENABLE, 0);
                config.logEnable = experiment.getParam(KEY_LOG_ENABLE, 0);
                config.pointUntriggeredSize = experiment.getParam(KEY_POINT_UNTRIGGERED_SIZE, 5);
                config.avgSpeedEnable = experiment.getParam(KEY_AVG_SPEED_ENABLE, 0);
                config.passWarningStat = experiment.getParam(KEY_PASS_WARNING_STAT, 0);
                config.passWarningStatInterval = experiment.getParam(KEY_PASS_WARNING_STAT_INTERVAL, 120) * 1000;
                config.trackVolume = experiment.getParam(KEY_TRACK_VOLUME, 1);
                config.warningDistance10 = experiment.getParam(KEY_WARNING_DISTANCE10, 10);
                config.warningDistance50 = experiment.getParam(KEY_WARNING_DISTANCE50, 50);

                Gson gson = new Gson();
                // The reqTypeInfo parameter is read twice; an empty value swaps in the fallback
                // JSON so reqTypeInfo is never parsed from an empty string.
                String jsonv2 =
                    StringUtils.isEmpty(experiment.getParam(KEY_REQ_TYPE_INFO, "")) ? defalutReqTypeInfo
                        : experiment.getParam(KEY_REQ_TYPE_INFO, "");
                config.reqTypeInfo = gson.fromJson(jsonv2, new TypeToken<HashMap<Integer, List<ReqInfoBean>>>() {
                }.getType());
                // Unlike reqTypeInfo, an empty tts or decelerConfig parameter parses to null;
                // isDecelerType checks for that, while getTts passes the null on.
                config.tts = gson.fromJson(experiment.getParam(KEY_TTS, ""), new TypeToken<HashMap<Integer, String>>() {
                }.getType());
                config.decelerConfig =
                    gson.fromJson(experiment.getParam(KEY_DECELER_CONFIG, ""), new TypeToken<HashMap<String, Integer>>() {
                    }.getType());
                LogUtil.info("SecurityTracker.ApolloDangerRoadConfig.loadConfig() req:" + jsonv2);
                return config;
            }
        }
        LogUtil.info("SecurityTracker.ApolloDangerRoadConfig.loadConfig() null");
        return null;
    }

    /**
     * True only when the stored value equals 1; any other value, such as 2, counts as off. The
     * other boolean flag getters follow the same rule.
     */
    public
    boolean avgSpeedEnable() {
        return avgSpeedEnable == 1;
    }

    public
    int getDangerDistance() {
        return dangerDistance;
    }

    public
    int getDangerDistance2() {
        return dangerDistance2;
    }

    public
    long getPassWarningStatInterval() {
        return passWarningStatInterval;
    }

    public
    int getPointUntriggeredSize() {
        return pointUntriggeredSize;
    }

    public
    HashMap<Integer, List<ReqInfoBean>> getReqTypeInfo() {
        return reqTypeInfo;
    }

    public
    long getTimeSpan() {
        return timeSpan;
    }

    public
    boolean getTrackVolumeEnable() {
        return trackVolume == 1;
    }

    public
    HashMap<Integer, String> getTts() {
        return tts;
    }

    /**
     * Returns the raw version2 int, unlike isVersion2, which only tests for 1.
     */
    public
    int getVersion() {
        return version2;
    }

    public
    float getWarningDistance10() {
        return warningDistance10;
    }

    public
    float getWarningDistance50() {
        return warningDistance50;
    }

    /**
     * Looks the type up as a decimal string, e.g. type 3 reads key "3"; false when the map is
     * null, the key is absent, or its value is anything other than 1.
     */
    public
    boolean isDecelerType(int type) {
        return null != decelerConfig && decelerConfig.get("" + type) != null && decelerConfig.get("" + type) == 1;
    }

    public
    boolean isEnableReport() {
        return enableReport == 1;
    }

    public
    boolean isLogEnable() {
        return logEnable == 1;
    }

    public
    boolean isPassWarningEnable() {
        return passWarningStat == 1;
    }

    public
    boolean isVersion2() {
        return version2 == 1;
    }

    /**
     * Leaves out the three parsed maps; reqTypeInfo is logged separately as raw JSON in
     * loadConfig.
     */
    @Override
    public
    String toString() {
        return "ApolloDangerRoadConfig{" +
            "dangerDistance=" + dangerDistance +
            ", dangerDistance2=" + dangerDistance2 +
            ", timeSpan=" + timeSpan +
            ", enableReport=" + enableReport +
            ", version2=" + version2 +
            ", logEnable=" + logEnable +
            ", pointUntriggeredSize=" + pointUntriggeredSize +
            ", avgSpeedEnable=" + avgSpeedEnable +
            ", passWarningStat=" + passWarningStat +
            ", passWarningStatInterval=" + passWarningStatInterval +
            ", trackVolume=" + trackVolume +
            ", warningDistance10=" + warningDistance10 +
            ", warningDistance50=" + warningDistance50 +
            '}';
    }
}
