package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.common.DriverInfo;
import com.didichuxing.tracklib.common.UrlConfig;

/**
 * A bump warning was given: where, which bump and data version, the city, the driver's state and the warning's type.
 */
public class JoltReportResquest extends DriverRequest {
    public double lat;
    public double lng;
    public String oid;
    public String bumpGeo;
    public String bumpDataVersion;
    public int cityId;
    public int dState;
    public int warnType;

    public JoltReportResquest(DriverInfo driverInfo) {
        super(driverInfo);
    }

    @Override
    public String getApi() {
        return UrlConfig.API_REPORT_JOLT;
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }
}
