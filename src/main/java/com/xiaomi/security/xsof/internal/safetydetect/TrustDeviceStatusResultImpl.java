/*
 * Trusted-hardware result that keeps the trust info string and status exactly as given. A null
 * status makes Response report 1000, and null info reaches callers as null.
 */
package com.xiaomi.security.xsof.internal.safetydetect;

import com.xiaomi.security.xsof.common.api.MiSafetyDetectApi;
import com.xiaomi.security.xsof.internal.StatusCode;

public final class TrustDeviceStatusResultImpl extends BaseResult implements MiSafetyDetectApi.TrustDeviceStatusResult {

    public final String trustInfo;

    @Override
    public final String getTrustInfo() {
        return trustInfo;
    }

    public TrustDeviceStatusResultImpl(String trustInfo, StatusCode status) {
        super(status);
        this.trustInfo = trustInfo;
    }

}
