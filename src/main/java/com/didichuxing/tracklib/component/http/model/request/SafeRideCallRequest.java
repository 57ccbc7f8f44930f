/*
 * Request for the lj.dss.d.rideSafeCall API that carries callEvents and did as plain strings.
 */
package com.didichuxing.tracklib.component.http.model.request;

/**
 * 触发呼叫接口请求
 */

public class SafeRideCallRequest extends BaseRequest {

    @Override
    public String getApi() {
        return "lj.dss.d.rideSafeCall";
    }

    public String callEvents;
    public String did;
}
