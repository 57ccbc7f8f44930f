/*
 * Upload request with OBD and sensor data as strings, plus trigger type, risk type and risk tree
 * version; device fields come from DeviceInfo.
 */
package com.didichuxing.tracklib.component.http.model.request;

import androidx.annotation.Keep;

import com.didichuxing.tracklib.common.DeviceInfo;

@Keep
public class OBDUploadRequest {
    public String did = DeviceInfo.getDid();
    public int triggerType;
    public int riskType; // 风险类型
    public String obd; // obd数据
    public String sensor; // 传感器数据
    public int bizType = DeviceInfo.getBizType();
    public int treeVersion; // 风险树版本
}
