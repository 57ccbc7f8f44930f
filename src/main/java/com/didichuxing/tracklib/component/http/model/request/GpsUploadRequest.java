package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.common.DriverInfo;
import com.didichuxing.tracklib.common.UrlConfig;

/**
 * The heartbeat: the driver's latest fixes (as JSON) in their coordinate system.
 */
public class GpsUploadRequest extends DriverRequest {
    public String coordinate;
    public String gps;

    public GpsUploadRequest(DriverInfo driverInfo) {
        super(driverInfo);
    }

    @Override
    public String getApi() {
        return UrlConfig.API_GPS_UPLOAD;
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }
}
