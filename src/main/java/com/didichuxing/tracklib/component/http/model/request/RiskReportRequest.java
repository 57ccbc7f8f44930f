package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.common.DriverInfo;
import com.didichuxing.tracklib.common.UrlConfig;

/**
 * A risky driving behaviour: where (degrees times 1e6), which, how sure, and the model's version.
 */
public class RiskReportRequest extends DriverRequest {
    public int latInt;
    public int lngInt;
    public int riskBehavior;
    public float riskConfidence;
    public String extraInfo;
    public String moduleVersion;

    public RiskReportRequest(DriverInfo driverInfo) {
        super(driverInfo);
    }

    @Override
    public String getApi() {
        return UrlConfig.API_REPORT_RISK_BEHAVIOR;
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }
}
