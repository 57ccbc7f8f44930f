/*
 * Shared constants. STORAGE_NAMESPACE and CONFIG_INFO_PREFIX locate saved configs for the activity
 * and both interceptors.
 */
package com.didiglobal.hmc.business;

public class GHmcConst {
    public static final String SDK_NAME = "GHummerSDK";
    public static final String LOCAL_HOST = "hummer.local";
    public static final String PAGE_DATA_KEY = "KEY_PAGE_DATA";
    public static final String VERSION = "0.0.2";

    //=============本地存储========
    public static final String STORAGE_NAMESPACE = "DiDi_Global_HM_CP";
    /**
     * Saved config keys are this prefix, "_", the appId, "_", and the nativeVersion.
     */
    public static final String CONFIG_INFO_PREFIX = "Hm_config_info";
}
