package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.common.DriverInfo;
import com.didichuxing.tracklib.common.UrlConfig;

/**
 * The driver's country and coordinate system.
 */
public class DriverInfoReportRequest extends DriverRequest {
    public String country;
    public String coordinate;

    public DriverInfoReportRequest(DriverInfo driverInfo) {
        super(driverInfo);
    }

    @Override
    public String getApi() {
        return UrlConfig.API_REPORT_DRIVER_INFO;
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }
}
