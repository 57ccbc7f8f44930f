/*
 * Request for the dss.env.warn.dangerPoints API that carries the driver plus a latitude, a
 * longitude and a type, each serialized under its @SerializedName name.
 */
package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.common.DriverInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 获取危险点配置表
 */

public class DangerPointsRequest extends DriverRequest {

    @Override
    public String getApi() {
        return "dss.env.warn.dangerPoints";
    }

    public DangerPointsRequest(DriverInfo driverInfo) {
        super(driverInfo);
    }

    // 纬度
    @SerializedName("lat")
    public double lat;
    // 经度
    @SerializedName("lng")
    public double lng;
    @SerializedName("type")
    public int type;
}
