/*
 * Request for the dss.env.warn.report API that carries the driver's position, speed and state, the
 * city, the alert type, a nearby intersection's coordinates, a timestamp and a track segment in
 * geo. @Keep keeps each field and its name through code shrinking, so lookups by field name still
 * find them.
 */
package com.didichuxing.tracklib.component.http.model.request;

import androidx.annotation.Keep;

import com.didichuxing.tracklib.common.DriverInfo;

/**
 * 危险路况告警上报接口请求
 */

public class ReportDangerRoadWarnRequest extends DriverRequest {
    public ReportDangerRoadWarnRequest(DriverInfo driverInfo) {
        super(driverInfo);
    }

    @Override
    public String getApi() {
        return "dss.env.warn.report";
    }

    /**
     * 经度
     */
    @Keep
    public double lng;

    /**
     * 本次告警发生时司机速度
     */
    @Keep
    public float speed;

    @Keep
    public int driverState;

    /**
     * 所在城市Id
     */
    @Keep
    public int cityId;

    /**
     * 危险路况类型
     */
    @Keep
    public int alertType;

    /**
     * 附近路口经度
     */
    @Keep
    public double nodeLng;

    /**
     * 当前时间戳
     */
    @Keep
    public long time;

    /**
     * 本次发生告警时的一段轨迹数据
     */
    @Keep
    public String geo;
    /**
     * 纬度
     */
    @Keep
    public double lat;
    /**
     * 附近路口纬度
     */
    @Keep
    public double nodeLat;
}
