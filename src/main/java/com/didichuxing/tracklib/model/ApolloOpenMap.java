/*
 * Resolves a switch config name from the config_apollo_name parameter of the toggle
 * tracks_open_config_map_android, appending the business type when the isMutiBiz parameter asks
 * for it.
 */
package com.didichuxing.tracklib.model;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * 功能：开关map
 */
public class ApolloOpenMap {

    public static final int MUTI_BIZ = 1;

    /**
     * 获取采样点和传感器的开关配置名
     */
    public final static String PARA_NAME_OPEN_CONFIG_NAME = "config_apollo_name";

    public final static String PARA_NAME_IS_MUTI_BIZ = "isMutiBiz";


    /**
     * Returns "" when the checks fail or no experiment comes back, and returns an empty name
     * unchanged; when isMutiBiz reads as 1, the name "cfg" with bizType 3 becomes "cfg_3".
     */
    public static String getApolloOpenConfigName(int bizType) {
        IToggle trackToggle = Apollo.o("tracks_open_config_map_android");
        if (null != trackToggle && trackToggle.a()) {
            IExperiment experiment = trackToggle.c();
            String configName;
            if (null != experiment) {
                configName = experiment.b(PARA_NAME_OPEN_CONFIG_NAME, "");
                if (TextUtils.isEmpty(configName)) {
                    return configName;
                }
                if (experiment.b(PARA_NAME_IS_MUTI_BIZ, 0) == MUTI_BIZ) {
                    configName += "_" + bizType;
                }
                return configName;
            }
        }
        return "";
    }
}
