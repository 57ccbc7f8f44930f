package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.common.UrlConfig;

/**
 * The bump data around a position; the city and data version are sent only when known.
 */
public class JoltDataRequest extends BaseRequest {
    public double lat;
    public double lng;
    public String version;
    public Integer cityId;
    public int dState;

    @Override
    public String getApi() {
        return UrlConfig.API_GET_JOLT_DATA;
    }
}
