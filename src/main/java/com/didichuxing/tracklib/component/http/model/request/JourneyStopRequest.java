package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.common.DriverInfo;
import com.didichuxing.tracklib.common.UrlConfig;

/**
 * A journey of the driver ends.
 */
public class JourneyStopRequest extends DriverRequest {
    public String journeyId;
    public long endTime;

    public JourneyStopRequest(DriverInfo driverInfo) {
        super(driverInfo);
    }

    @Override
    public String getApi() {
        return UrlConfig.API_JOURNEY_STOP;
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }
}
