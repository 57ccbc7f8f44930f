package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.common.DriverInfo;
import com.didichuxing.tracklib.common.UrlConfig;

/**
 * The heartbeat with the phone's motion sensors; the samples go as a file part.
 */
public class GpsWithImuUploadRequest extends DriverRequest {
    public String coordinate;
    public String extraInfo;

    public GpsWithImuUploadRequest(DriverInfo driverInfo) {
        super(driverInfo);
    }

    @Override
    public String getApi() {
        return UrlConfig.API_GPS_WITH_IMU_UPLOAD;
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }
}
