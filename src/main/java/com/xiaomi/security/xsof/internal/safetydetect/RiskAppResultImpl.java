/*
 * Risk-app result that holds the list it was built with, together with its status.
 */
package com.xiaomi.security.xsof.internal.safetydetect;

import com.xiaomi.security.xsof.RiskApp;
import com.xiaomi.security.xsof.common.api.MiSafetyDetectApi;
import com.xiaomi.security.xsof.internal.StatusCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RiskAppResultImpl extends BaseResult implements MiSafetyDetectApi.RiskAppResult {

    public final List<RiskApp> riskApps;

    @Override
    public final List<RiskApp> getRiskApps() {
        // A null list becomes an immutable empty list, so callers can iterate without a null check
        // but cannot add to it.
        if (riskApps == null) {
            return Collections.emptyList();
        }
        // Otherwise the same list is returned without copying, and changes made through it show in
        // the public field.
        return riskApps;
    }

    public RiskAppResultImpl(ArrayList<RiskApp> arrayList, StatusCode status) {
        super(status);
        this.riskApps = arrayList;
    }

}
