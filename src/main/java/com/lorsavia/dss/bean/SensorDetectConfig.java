package com.lorsavia.dss.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The sensor detection model's config: versions, log type, the decision precision of the xgboost
 * model and the prerule's thresholds, read from the config's JSON; the device type and the model's
 * bytes are set by the caller.
 */
public class SensorDetectConfig {

    public String deviceType;
    public String modelVersion;
    public String version;
    public int logType;
    public double precision;
    public SensorDetectPreruleParam preruleParam = new SensorDetectPreruleParam();
    public transient byte[] modelBytes;

    /** The config in configData (JSON); missing or unreadable JSON gives an empty config. */
    public static SensorDetectConfig readConfig(String configData) {
        SensorDetectConfig config = null;
        if (configData != null) {
            try {
                config = new Gson().fromJson(configData, SensorDetectConfig.class);
            } catch (JsonParseException e) {
                config = null;
            }
        }
        if (config == null) {
            config = new SensorDetectConfig();
        }
        if (config.preruleParam == null) {
            config.preruleParam = new SensorDetectPreruleParam();
        }
        return config;
    }
}
