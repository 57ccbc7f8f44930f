/*
 * Request for the lj.dss.d.rideSafePoints API that carries rideEvents and did as plain strings.
 */
package com.didichuxing.tracklib.component.http.model.request;

/**
 * 获取危险点
 */

public class SafeRidePointsRequest extends BaseRequest {

    @Override
    public String getApi() {
        return "lj.dss.d.rideSafePoints";
    }

    public String rideEvents;
    public String did;
}
