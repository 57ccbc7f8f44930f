package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.common.DriverInfo;
import com.didichuxing.tracklib.common.UrlConfig;

/**
 * A collision the collision SDK found; its data goes as a file part.
 */
public class CollisionReportRequest extends DriverRequest {
    public int collisionSdkVersion;

    public CollisionReportRequest(DriverInfo driverInfo) {
        super(driverInfo);
    }

    @Override
    public String getApi() {
        return UrlConfig.API_REPORT_COLLISION;
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }
}
