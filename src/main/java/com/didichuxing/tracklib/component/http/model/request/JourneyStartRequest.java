package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.common.DriverInfo;
import com.didichuxing.tracklib.common.UrlConfig;

/**
 * A journey of the driver starts.
 */
public class JourneyStartRequest extends DriverRequest {
    public String journeyId;
    public long startTime;

    public JourneyStartRequest(DriverInfo driverInfo) {
        super(driverInfo);
    }

    @Override
    public String getApi() {
        return UrlConfig.API_JOURNEY_START;
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }
}
