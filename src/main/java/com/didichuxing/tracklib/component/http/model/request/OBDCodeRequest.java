/*
 * Request carrying only the device id and business type, both read from DeviceInfo at
 * construction.
 */
package com.didichuxing.tracklib.component.http.model.request;

import androidx.annotation.Keep;

import com.didichuxing.tracklib.common.DeviceInfo;

@Keep
public class OBDCodeRequest {
    public String did = DeviceInfo.getDid();
    public int bizType = DeviceInfo.getBizType();
}
