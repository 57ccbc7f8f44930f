package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.common.DriverInfo;
import com.didichuxing.tracklib.common.UrlConfig;

/**
 * A distraction ends: its span, where it began and ended (degrees times 1e6) and its sub-event; the fixes and events go as a file part.
 */
public class DistractionEndRequest extends DriverRequest {
    public String context;
    public int distractionFlag;
    public long st;
    public long et;
    public int event;
    public int subEvent;
    public int lat;
    public int lng;
    public int eLat;
    public int eLng;
    public int gpsCnt;
    public String extra;

    public DistractionEndRequest(DriverInfo driverInfo) {
        super(driverInfo);
    }

    @Override
    public String getApi() {
        return UrlConfig.API_END_DISTRACTION;
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }
}
