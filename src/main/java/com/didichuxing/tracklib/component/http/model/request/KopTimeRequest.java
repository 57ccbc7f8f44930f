package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.common.UrlConfig;

/**
 * The gateway's clock.
 */
public class KopTimeRequest extends BaseRequest {
    @Override
    public String getApi() {
        return UrlConfig.API_KOP_TIME;
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }
}
