/*
 * Simulated-touch result that keeps the touch info string and status exactly as given. A null
 * status makes Response report 1000, and null info reaches callers as null.
 */
package com.xiaomi.security.xsof.internal.safetydetect;

import com.xiaomi.security.xsof.common.api.MiSafetyDetectApi;
import com.xiaomi.security.xsof.internal.StatusCode;

public final class SimulatedTouchResultImpl extends BaseResult implements MiSafetyDetectApi.SimulatedTouchResult {

    public final String touchInfo;

    @Override
    public final String getTouchInfo() {
        return touchInfo;
    }

    public SimulatedTouchResultImpl(String touchInfo, StatusCode status) {
        super(status);
        this.touchInfo = touchInfo;
    }

}
