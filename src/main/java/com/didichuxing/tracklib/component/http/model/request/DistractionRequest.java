/*
 * Request body for a distraction event. Device id, business type and token are read from
 * DeviceInfo when the object is built, and the caller fills in the rest.
 */
package com.didichuxing.tracklib.component.http.model.request;

import androidx.annotation.Keep;

import com.didichuxing.tracklib.common.DeviceInfo;

@Keep
public class DistractionRequest {
    public String did = DeviceInfo.getDid();
    public long st;
    public long et;
    public int event;
    public int subEvent;
    public double lat;
    public double lng;
    public float maxSpeed;
    public int bizType = DeviceInfo.getBizType();
    public String token = DeviceInfo.getToken();
}
