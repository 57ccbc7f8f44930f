package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.common.DriverInfo;
import com.didichuxing.tracklib.common.UrlConfig;

/**
 * A distraction starts: its event, where (degrees times 1e6), when and how fast (times 100).
 */
public class DistractionStartRequest extends DriverRequest {
    public int event;
    public int lat;
    public int lng;
    public long ts;
    public int speed;
    public String extra;

    public DistractionStartRequest(DriverInfo driverInfo) {
        super(driverInfo);
    }

    @Override
    public String getApi() {
        return UrlConfig.API_START_DISTRACTION;
    }
}
