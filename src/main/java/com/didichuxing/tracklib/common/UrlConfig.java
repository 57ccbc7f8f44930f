/*
 * Gathers the remote API method names used by the library as string constants. Being interface
 * fields, each is implicitly public, static and final, so callers read them directly or by
 * implementing the interface. Entries marked deprecated still compile and keep their values.
 */
package com.didichuxing.tracklib.common;

public interface UrlConfig {

    /**
     * Deprecation only makes each use raise a compiler warning; the value itself is unchanged.
     */
    @Deprecated
    String API_GET_RULE_INFO = "pf.dss.getRuleInfo";

    //批量上传传感器数据接口
    String API_SENSOR_UPLOAD = "pf.dss.reportSuddenInfo";

    //批量上传传感器序列化行为数据接口
    @Deprecated
    String API_REPORT_SERIES_RISK_BEHAVIOR = "pf.dss.reportDrivingRisk";

    // 上传gps信息
    @Deprecated
    String API_GPS_UPLOAD = "pf.dss.heatbeat";

    // GPS + IMU 上传接口
    String API_GPS_WITH_IMU_UPLOAD = "pf.dss.heartbeatWithIMU";

    //上报分神驾驶请求
    String API_START_DISTRACTION = "pf.dss.startDistraction";

    //上报结束分神驾驶请求
    String API_END_DISTRACTION = "pf.dss.endDistraction";

    //上报免疫
    String API_DISTRACTION_EXEMPT = "pf.dss.distractionExempt";

    /**
     * Journey start and the stop entry below are separate operations, each with its own name.
     */
    String API_JOURNEY_START = "pf.dss.startJourney";

    String API_JOURNEY_STOP = "pf.dss.endJourney";

    //上报驾驶员信息
    String API_REPORT_DRIVER_INFO = "pf.dss.reportDriverInfo";

    //调用报车
    String API_REPORT_COLLISION = "pf.dss.reportCollision";

    //批量上传传感器离散行为数据接口
    String API_REPORT_RISK_BEHAVIOR = "pf.dss.reportRiskBehavior";

    //安全护航消息上报接口
    String API_SAFE_RIDE_CALL = "lj.dss.d.rideSafeCall";

    /**
     * Shares the lj.dss.d. prefix with the safe-ride call entry above.
     */
    String API_SAFE_RIDE_POINTS = "lj.dss.d.rideSafePoints";

    //通过传感器数据获取当前区域的路口、减速带数据
    String API_GET_WARN_DANGER_POINTS = "dss.env.warn.dangerPoints";

    //上报 事故再现/路口预警 的反馈信息
    String API_REPORT_WARN_MSG = "dss.env.warn.report";

    //压坑数据上报
    @Deprecated
    String API_REPORT_JOLT = "dss.xuanwu.b.reportBumpAlert";

    //获取压坑数据
    @Deprecated
    String API_GET_JOLT_DATA = "dss.xuanwu.b.getDrivingWarnDataByLocation";

    //危险行为信息时间序列上传--"脚本驾驶"风险上报接口
    String API_UPLOAD_RISK_INFO = "pf.dss.uploadRiskInfo";

    String API_KOP_TIME = "kop.time";
}
