package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.common.DriverInfo;
import com.didichuxing.tracklib.common.UrlConfig;
import com.didichuxing.tracklib.model.RiskData;

/**
 * The phone's own risk detection: what triggered it, which risk, where (degrees times 1e6); the
 * sensor and GPS data go with it as a zipped file. Kept and retried when it fails.
 */
public class UploadRiskRequest extends DriverRequest {
    public int triggerType;
    public int riskType;
    public int latInt;
    public int lngInt;

    public UploadRiskRequest(DriverInfo driverInfo) {
        super(driverInfo);
    }

    @Override
    public String getApi() {
        return UrlConfig.API_UPLOAD_RISK_INFO;
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }

    /** The JSON document zipped into the upload. */
    public static class RiskDataPackage {
        public RiskData sensors;
        public RiskData gps;
    }
}
