/*
 * Collects the string keys for remote config, experiment parameters and extra location fields,
 * plus small int codes for sources and states. The constants hold no logic; only ERROR_CODE_BT_KEY
 * is computed, from BuildConfig, when the class initializes.
 */
package com.didi.flp;

public class Const {

    public static final String ENABLE_KEY = "enable";
    /**
     * Holds the same text as ENABLE_KEY, so a lookup through either name reaches the same entry;
     * GROUP_KEY_ALT and GROUP_KEY match in the same way.
     */
    public static final String ENABLE_KEY_ALT = "enable";
    public static final String IS_INTERCEPT_KEY = "is_intercept";
    public static final String IS_NEED_SENSOR_TRACE_KEY = "is_need_sensor_trace";
    //策略实验
    public static final String STRATEGY_DRIVER_CONFIG_KEY = "flp_sdk_v3_strategy_driver";
    public static final String GROUP_KEY = "group";
    public static final String GROUP_KEY_ALT = "group";
    public static final int SOURCE_0 = 0;
    public static final int STATE_3 = 3;
    public static final String MIN_INTERVAL_KEY = "min_interval";
    public static final String BT_LOC_SOURCE_KEY = "didi_bt_loc_source";
    public static final String BT_LOC_ELAPSED_REALTIME_KEY = "didi_bt_loc_elapsed_realtime";
    /**
     * USE_MAP_PREFIX is a Boolean that is unboxed here. BuildConfig sets it to false, so the key
     * resolves to pub_eskf_error_code_bt; setting it to true would switch to the map_-prefixed
     * name.
     */
    public static final String ERROR_CODE_BT_KEY = BuildConfig.USE_MAP_PREFIX ? "map_pub_eskf_error_code_bt" : "pub_eskf_error_code_bt";
    public static final String MAX_TRACE_TIME_KEY = "max_trace_time";
    public static final String PUSH_OMEGA_TIME_BUFFER_KEY = "push_omega_time_buffer";
    public static final String DRIFT_MODEL_PARAMS_KEY = "locsdk_drift_model_params";
    public static final int STATE_0 = 0;
    public static final String FAIL_TIME_INTERVAL_KEY = "fail_time_interval";
    public static final int SOURCE_1 = 1;
    public static final String SUCCESS_TIME_INTERVAL_KEY = "success_time_interval";
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final String NET_WORK_STATUS_CONFIG_KEY = "flp_sdk_net_work_status_config";
    public static final String GNSS_EXPERIMENT_KEY = "map_loc_duid_locsdk_gnss_experiment2";
    public static final String FIND_JAMMER_LOCATION_KEY = "locsdk_find_jammer_location_v2";
    public static final String LOC_ENHANCE_EXPERIMENT_KEY = "map_loc_duid_locsdk_loc_enhance_experiment";
}
