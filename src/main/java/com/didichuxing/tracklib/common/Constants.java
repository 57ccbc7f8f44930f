/*
 * Plain shared values: charset and model version strings, preference keys, names for a device-id
 * file and content provider, storage names, config parameter names with bit masks, and integer
 * code tables for risk types, triggers, distraction events, request priorities and retry defaults.
 * Fields in the nested interfaces are implicitly public static final, so each interface acts as a
 * named group of constants.
 */
package com.didichuxing.tracklib.common;

/**
 * 各种常量
 */
public class Constants {

    public static final String PROTOCOL_CHARSET = "UTF-8";
    public static final String VERSION_ACCELERATION_MODEL = "CJ-1.0.0";
    public static final int TRUE = 1;

    public static final String STR_UNKNOWN = "-1";
    public static final String SP_KEY_DRIVER_COUNTRY = "SP_KEY_DRIVER_COUNTRY";
    public static final String SP_KEY_DRIVER_COORDINATE = "SP_KEY_DRIVER_COORDINATE";
    public static final String SP_KEY_DANGER_POINTS = "SP_KEY_DANGER_POINTS";
    public static final String SP_KEY_WARN_DATA = "SP_KEY_WARN_DATA";
    public static final String SP_KEY_LAST_WARN_WARNING_CITY = "SP_KEY_LAST_WARN_WARNING_CITY";
    public static final String SP_CALL_RECORD = "SP_CALL_RECORD";
    public static final String SP_DRIVER_INFO = "SP_DRIVER_INFO";
    public static final String SP_DRIVER_NAME = "SP_DRIVER_NAME";
    public static final String SP_EVENT_PHONE = "SP_EVENT_PHONE";
    public static final String SP_EVENT_BACKGROUND = "SP_EVENT_BACKGROUND";
    public static final String SP_KEY_WARN_DATA_VERSION = "SP_KEY_WARN_DATA_VERSION";
    public static final String FILENAME_DEVICE_ID = "device_id.txt";
    /**
     * The path has leading and trailing slashes and the authority a leading dot, so each reads as
     * a piece to be joined with other strings.
     */
    public static final String FILEPATH_DEVICE_ID = "/security_tracker/";
    public static final String AUTHORITY_DEVICE_ID = ".provider.securitytracker.deviceid";
    public static final String PATH_DEVICE_ID = "device_id";
    public static final String COLUMN_DEVICE_ID = "COLUMN_DEVICE_ID";

    public interface Database {
        String TABLE_NAME = "security_tracker_requests";
        String DATABASE_NAME = "security_tracker_database";
    }

    public interface MMKV {
        String ID = "security_tracker_mmkv";
    }

    public interface BizType {
        // 顺风车
        int HITCHHIKING = 259;
    }

    /**
     * Each MASK_OPEN value is a distinct single bit, so several can be combined with | and tested
     * with &.
     */
    public interface Apollo {
        // 日志开关
        String PARAM_ENABLE_LOG = "enable_log";
        int ENABLE_LOG = 1;

        // 网络通信是否启用缓存
        String PARAM_ENABLE_NETWORK_CACHE = "enable_network_cache";
        int ENABLE_NETWORK_CACHE = 1;

        // 配置文件定义
        String CONFIG_NAME_OPEN_MAP = "tracks_open_config_map_android";
        String CONFIG_NAME_BIZ = "tracks_biz_config_android";
        String CONFIG_LIMIT_MAP = "tracks_config_limit_map";
        String CONFIG_DANGER_ROAD = "tracks_open_danger_road_config";
        String CONFIG_OPEN_EXEMPT_DISTRACTION = "tracks_open_exempt_distraction";
        String CONFIG_NAME_MODEL = "tracks_sensor_model_config";

        // 全局开关掩码属性定义
        int MASK_OPEN_SPEEDING = 0x20;
        int MASK_OPEN_DISTRACTION = 0x4;
        int MASK_OPEN_ACCELERATION = 0x10;
        int MASK_OPEN_IMU_GPS = 0x100;
        int MASK_OPEN_LOCATION = 0x40;
        int MASK_OPEN_BACKGROUND = 0x80;
        int MASK_OPEN_GPS = 0x2;
        int MASK_OPEN_SENSOR = 0x1;
        int MASK_OPEN_OBD = 0x8;
        int MASK_OPEN_COLLISION = 0x200;
        int MASK_OPEN_RIDE = 0x400;

        /**
         * These reuse 0x20 and 0x1, the values of MASK_OPEN_SPEEDING and MASK_OPEN_SENSOR, so one
         * flag word cannot hold both sets without overlap.
         */
        int MASK_RULE_VERSION_V5 = 0x20;
        int MASK_WARNING_JOLT = 0x1;

        // omega 上报限制开关
        String PARAM_OMEGA_LIMIT_HEART_LIMIT = "omega_limit_heart_beat";
        String PARAM_OMEGA_LIMIT_COMMON = "omega_limit_common";

    }

    /**
     * OBD规则定义
     */
    public interface OBDRiskType {
        /**
         * Codes 1 to 4 match RiskDrivingType and RiskReportType, but NONE here is -1 where those
         * use 0.
         */
        int NONE = -1;
        int DECELERATION = 0x1;
        int ACCELERATION = 0x2;
        int SWERVE = 0x3;
        int LANE_CHANGING = 0x4;
    }

    /**
     * 传感器算法判定结果
     */
    public interface RiskDrivingType {
        /**
         * Here -1 is ERROR and TEST is -2, while V5SensorChecker maps a native -1 to TEST; the two
         * tables are separate code spaces.
         */
        int ERROR = -1;
        int NONE = 0;
        int DECELERATION = 0x1;
        int ACCELERATION = 0x2;
        int SWERVE = 0x3;
        int LANE_CHANGING = 0x4;
        int TEST = -2;
    }

    /**
     * 传输风险上报类型
     */
    public interface RiskReportType {
        int NONE = 0;
        int DECELERATION = 0x1;
        int ACCELERATION = 0x2;
        int SWERVE = 0x3;
        int LANE_CHANGING = 0x4;
        /**
         * Only this table has code 5, the same value as V5SensorChecker's
         * NATIVE_TYPE_NEW_ACCELERATION.
         */
        int NEW_ACCELERATION = 0x5;
    }

    /**
     * 触发类型定义
     */
    public interface TriggerType {
        // 通过OBD规则触发
        int OBD = 1;
        // 通过传感器规则触发
        int SENSOR = 2;
        // 通过GPS规则触发
        int GPS = 3;
    }

    /**
     * 分心事件类型:电话、上网
     */
    public interface DistractionEventType {
        int PHONE = 1;
        int BACKGROUND = 2;
    }

    /**
     * 分心子事件类型
     */
    public interface DistractionSubEventConst {
        // 呼出
        int CALL_OUT = 0x1;
        // 呼入
        int CALL_IN = 0x2;
    }

    /**
     * 分心子事件输出设备
     */
    public interface DistractionSubEventDevice {
        // 默认(无)
        int DEVICE_DEFAULT = 0x0;
        // 蓝牙
        int DEVICE_BLUETOOTH = 0x1;
        // 有线耳机
        int DEVICE_HEADSET = 0x2;
        // 扬声器(外放)
        int DEVICE_SPEAKER = 0x3;
        // 车载
        int DEVICE_CAR_PLAY = 0x4;
        // 其他
        int DEVICE_OTHER = 0x9;
    }

    /**
     * 请求优先级定义
     */
    public interface Priority {
        /**
         * Spaced 100 apart and symmetric around NORMAL = 0.
         */
        int VERY_LOW = -200;
        int LOW = -100;
        int NORMAL = 0;
        int HIGH = 100;
        int VERY_HIGH = 200;
    }

    public interface Retry {
        // 默认5s重试间隔
        int DEFAULT_RETRY_INTERVAL = 5000;
        // 默认失败后重试3次
        int DEFAULT_RETRY_COUNT = 3;
        // 最大重试次数
        int MAX_RETRY_NUM = 10;
    }
}
