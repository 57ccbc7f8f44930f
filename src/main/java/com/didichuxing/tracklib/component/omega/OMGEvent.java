/*
 * String ids for statistics events, grouped by trigger: SDK start, server speeding, fatigue, GPS
 * acceleration, sensor problems, exceptions, phone calls, service start and stop, heartbeat and
 * HTTP results and timing. Fields of an interface are implicitly public static final, so each id
 * is a compile-time constant that implementers and callers share. Changing a value changes the id
 * itself, not only the Java name that refers to it.
 */
package com.didichuxing.tracklib.component.omega;

/**
 * 统计事件的标识
 */
public interface OMGEvent {
    // SDK启动时上报
    String SDK_START = "tracks_sdk_start";

    // 服务端超速触发
    String SPEEDING_SERVER_TRIGGER = "tracks_server_overspeed_trigger";
    // 疲劳判定逻辑触发
    String FATIGUE_TRIGGER = "tracks_fatigue_trigger";
    // GPS加速度触发
    String LOC_ACCELERATION_TRIGGER = "tracks_gps_acc_trigger";
    String DEVICE_WHICH_ENABLE = "tech_tracks_audio_port";
    String TRACKS_SENSOR_TRACKER_TRIGGER_CK = "tracks_sensor_tracker_trigger_ck";
    // JoltTracker触发
    String TRACK_JOLT_TRACKER_TRIGGER = "tracks_jolt_tracker_trigger";
    // 传感器不支持
    String SENSOR_UNSUPPORTED = "tracks_sensor_unsupported";

    // 异常
    String Exception = "tracks_exception";
    String TRACK_OPEN_SAFETY_BIZ_TYPES_SW = "tracks_open_safety_biz_types_sw";

    // 通话开始/结束
    String PHONE_CALL_BEGIN_TRIGGER = "tracks_call_begin_trigger";
    /**
     * End-of-call counterpart of PHONE_CALL_BEGIN_TRIGGER.
     */
    String PHONE_CALL_END_TRIGGER = "tracks_call_end_trigger";

    // 开启/关闭服务
    String TRACK_START_SERVICE_CK = "tracks_start_service_ck";
    /**
     * Stop counterpart of TRACK_START_SERVICE_CK.
     */
    String TRACK_STOP_SERVICE_CK = "tracks_stop_server_ck";

    String TRACK_PLAY_PHONE_REPORT_CK = "tracks_play_phone_report_ck";
    String TRACK_HEART_BEAT_REPORT_CK = "tracks_heart_beat_report_ck";
    String TRACK_C_SENSOR_PERFORMANCE = "tracks_c_sensor_performance";
    // 重试请求结果
    String TRACK_RETRY_REQUEST_RESULT_SW = "tracks_retry_request_result_sw";
    // 接口请求成功、失败以及请求耗时
    String HTTP_ERROR = "tracks_http_error";
    /**
     * Success counterpart of HTTP_ERROR, grouped under the request result and timing comment
     * above.
     */
    String HTTP_SUCCESS = "tracks_http_success";
    /**
     * Retry outcomes get their own pair of ids, kept apart from the first-attempt ids above.
     */
    String TRACK_HTTP_RETRY_SUCCESS = "tracks_http_retry_success";
    String TRACK_HTTP_RETRY_FAILED = "tracks_http_retry_failure";
    String KOP_TIME = "tracks_kop_time";
    // 通话信息上报
    String TRACK_PHONE_CALL_REPORT_CK = "tracks_phone_call_report_ck";

    // 触发危险路况（减速带 or 坑洼）
    String ALVILIX_DANGER_PASS_WARNING_POINT_SW = "tracks_danger_pass_warning_point_sw";

    // 上报危险路况（减速带 or 坑洼）
    String ALVILIX_DANGER_ROAD_REPORT_CK = "tracks_danger_road_report_ck";

    // 危险路况减速
    String ALVILIX_DANGER_ROAD_DECELERATION_CK = "alvilix_danger_road_deceleration_ck";
}
