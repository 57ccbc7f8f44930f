package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.common.DriverInfo;
import com.didichuxing.tracklib.common.UrlConfig;

/**
 * A series of risky driving behaviours of the driver, kept and sent again when it fails.
 */
public class RiskReportSeriesRequest extends DriverRequest {

    public RiskReportSeriesRequest(DriverInfo driverInfo) {
        super(driverInfo);
    }

    @Override
    public String getApi() {
        return UrlConfig.API_REPORT_SERIES_RISK_BEHAVIOR;
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }
}
