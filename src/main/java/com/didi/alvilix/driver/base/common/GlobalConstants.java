/*
 * Holds app-wide names and keys: an invalid-value sentinel, app and path names, remote toggle
 * keys, local storage keys, a charset name, header names and environment entry names. Top-level
 * fields are declared static final and the nested interfaces' members are implicitly so. Renaming
 * a value changes what is looked up at run time, so anything stored or configured under the old
 * string is no longer found.
 */
package com.didi.alvilix.driver.base.common;

public class GlobalConstants {

    /**
     * 默认无效值
     */
    public static final int INVALID_VALUE = -1;

    public static final String ALVILIX_DRIVER_APP_NAME = "alvilix_driver";

    /**
     * Differs from the app name only by the "_core" suffix.
     */
    public static final String ALVILIX_DRIVER_CORE_NAME = "alvilix_driver_core";

    /**
     * 城市ID的键
     */
    public static final String CITY_ID_KEY = "cityid";

    /**
     * The trailing slash lets a file name or path segment be appended directly without adding a
     * separator.
     */
    public static final String ALVILIX_DRIVER_PATH = "alvilix.driver/";

    /**
     * 开发版本的前缀，即开发包以该前缀开始
     */
    public static final String DEV_VERSION_PREFIX = "zjy-dev-v";


    /**
     * Apollo 开关的键
     */
    public interface Apollo {
        /**
         * Each value must match a remote toggle name exactly; prefixes vary between entries (dj_,
         * djsj_, dj_android_, none), so a value cannot be derived from its constant name.
         */
        String CAR_BRAND_DATE = "dj_car_brand_date";
        String USE_SERVER_TIME = "use_server_time";             // Apollo开关: 安全副驾基础模式 是否采用服务器时间
        /**
         * This is the same string as IM_SUPPORT_KEY below, so both constants read the same toggle.
         */
        String IM_SUPPORT_ALVILIX = "im_support_alvilix";           // Apollo开关: 是否支持与乘客IM通信
        String SAFETY_SHIELD = "safety_shield";               // Apollo开关: 免密防劫持撞库 开关
        String LOCATION_FREQUENCY_CONFIG = "location_frequency_config";   // Apollo开关: 安全副驾 定位频率保护配置
        String LOCATION_ACCURACY_THRESHOLD = "location_accuracy_threshold"; // Apollo开关: 安全副驾 高频保护里面的扩散半径配置
        String LOCATION_SECURITY_GUARD = "dj_location_security_guard";  // Apollo开关: 安全副驾 后台定位频繁保护开关
        String WEBVIEW_CONTAINER_REDIRECT= "webview_container_redirect";  // Apollo开关: M端代驾h5在原生wv实现重定向
        String TCP_IDLE_TIME= "dj_android_tcp_idle_time";  // Apollo开关： tcp 心跳请求
        String HARDWARE_ACCELERATED_CONFIG = "dj_android_hardware_accelerated_config"; // Apollo开关： 针对不同厂商，是否开启硬件加速
        String HEARTBEAT_MONITOR_SWITCH = "dj_android_heartbeat_monitor_switch";// Apollo开关： 控制TCP心跳监控开关
        String KOP_LOG_SWITCH = "kop_log_switch";             // Apollo开关: kop log 日志开关
        String KOP_CONFIG = "kop_config";                 // Apollo开关: KOP 兜底包轮询间隔和 log 日志开关
        String APNS_CONFIG = "dj_apns_config";             // Apollo开关: APNs 代驾 appkey 配置
        String QUARK_LOG_CONFIG = "quark_log_config";           // Apollo开关: quark config
        String SWITCH_WORK_THREAD = "dj_driver_switch_work_thread";
        String POI_SEARCH_SWITCH = "dj_driver_didi_poi_search_switch";
        String PAGE_PERFORMANCE_MEASURE = "dj_page_performance_measure"; // Apollo开关 控制页面耗时指标
        String TENON_PAGE_CONFIG = "dj_driver_tenon_page_config";// 同行页面 三级页面开关全局控制
        String TENON_WORKSPACE_PAGE_SWITCH = "tenon_workspace_page_switch"; // 同行workspace页面开关
        String OLD_NET_REDIRECT_CONFIG = "old_net_redirect_config"; // oldnet重定向到新网关的apollo开关和测试服务器
        String TRACKER_OFFLINE = "djsj_tracker_offline";
        String TRACKER_SAMPLE = "djsj_tracker_sample";
        String FETCH_REBOOT_APP_INFO = "dj_fetch_reboot_app_info"; // PUSH APP重启相关信息的开关和配置
        String ABNORMAL_MONITORING_CONFIG = "djsj_abnormal_monitoring_config";
    }

    /**
     * SP Key
     */
    public interface SPKey {
        /**
         * Values mix upper and lower case and differing prefixes; lookups by key are
         * case-sensitive, so a changed value no longer finds data saved under the old one.
         */
        String CONFIG = "KEY_CONFIG";
        String HUMMER_CONFIG_URL = "hummer_config_url";
        String HUMMER_CONFIG_PAGE = "hummer_config_page";
        String DRIVER_INFO = "KEY_SP_DRIVER_INFO";
        String CURRENT_ORDER = "CURRENT_ORDER";
        String STORAGE_CONFIG_INFO = "DJStorageConfigInfo";              // 安全副驾配置全局SP
        String SECURITY_LOCATION_CONFIG = "KEY_SECURITY_LOCATION_CONFIG";     // 安全副驾地址配置对象SP
        String CONFIG_OSIM = "KEY_SP_CONFIG_OSIM";
        String CONFIG_OE = "key_sp_config_oe";
        String AGREEMENT_STATE = "key_sp_agreement_state";
        String AGREEMENT_AGREE = "key_sp_agreement_agree";
        String LOCATION_PERMISSION_STATE = "key_sp_location_permission_state";
    }

    /**
     * Dialing prefix kept as a string, including the leading plus sign.
     */
    public final static String COUNTRY_CODE_CN = "+86";

    /**
     * IM 支持 apollo
     */
    public final static String IM_SUPPORT_KEY = "im_support_alvilix";

    /**
     * 四方通用协议 apollo
     */
    public final static String PASSPORT_AGREEMENT_KEY = "dj_passport_agreement";

    /**
     * hummer
     */
    public final static String HUMMER_TAG = "hummer";

    /**
     * A standard charset name accepted by Java charset lookups such as Charset.forName.
     */
    public final static String CHARSET_UTF8 = "UTF-8";

    public final static String SP_CITY_LIST_VERSION = "SP_CITY_LIST_VERSION";

    public final static String SP_CITY_LIST = "SP_CITY_LIST";

    /**
     * The stored value differs from the constant name, so data saved under it is found only by the
     * value, not by searching for the name.
     */
    public final static String SP_PLATFORM_CITY_LIST="SP_DIDI_CITY_LIST";
    /**
     * 屏蔽模拟定位 Apollo 开关
     */
    public static final String APOLLO_MOCK_LOCATION_APP_TOGGLE = "apollo_detect_mock_location_app_toggle";
    /**
     * 采用多平台 检测模拟定位软件 apollo开关
     */
    public static final String APOLLO_MULTI_DETECT_APPS_TOGGLE = "apollo_multi_detect_apps_toggle";

    public static final String WEB_JS_BRIDGE_NAME = "WebJsBridge";

    /**
     * 所有加载本地资源的H5 URL必须以H5_开头
     */
    public final static String H5_PREFIX = "H5_";

    public final static String WEB_RELOADING = "WEB_RELOADING";

    /**
     * Each entry's value equals its own name.
     */
    public interface EnvConstants {
        String KOP_HOST = "KOP_HOST";
        String KOP_HTTPS_HOST = "KOP_HTTPS_HOST";
        String TCP_HOST = "TCP_HOST";
        String TCP_PORT = "TCP_PORT";
        String H5_URL = "H5_URL";
    }

    /**
     * odin头
     */
    public final static String ODIN_HEADER = "odin";

    /**
     * simCluster 头
     */
    public final static String SIM_CLUSTER_HEADER = "didi-header-sim-cluster";

}
