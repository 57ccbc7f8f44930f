package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.common.DriverInfo;
import com.didichuxing.tracklib.common.UrlConfig;

/**
 * The driver is exempt from distraction checks from this (server) time on.
 */
public class DistractionExemptRequest extends DriverRequest {
    public long ts;

    public DistractionExemptRequest(DriverInfo driverInfo) {
        super(driverInfo);
    }

    @Override
    public String getApi() {
        return UrlConfig.API_DISTRACTION_EXEMPT;
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }
}
