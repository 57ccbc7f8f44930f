package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.common.DriverInfo;

/**
 * A request made for the current driver: it carries the driver's id, token, business and data
 * source. A request made before any driver is known carries none of them.
 */
public abstract class DriverRequest extends BaseRequest {
    public String did;
    public String token;
    public int bizType;
    public int sourceType;

    public DriverRequest(DriverInfo driverInfo) {
        if (driverInfo != null) {
            did = driverInfo.getId();
            token = driverInfo.getToken();
            bizType = driverInfo.getBizType();
            sourceType = driverInfo.getSourceType();
        }
    }
}
