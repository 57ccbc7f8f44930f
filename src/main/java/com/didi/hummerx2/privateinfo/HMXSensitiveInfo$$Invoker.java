/*
 * Bridges script calls on the "HMXSensitiveInfo" component to its Java class. Each created
 * instance wraps the HummerContext. A call named "getWifiSSID" runs the static lookup against the
 * context's Android Context, and every other method name yields null.
 */
package com.didi.hummerx2.privateinfo;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.invoke.BaseInvoker;

public class HMXSensitiveInfo$$Invoker extends BaseInvoker<HMXSensitiveInfo> {
    @Override
    public HMXSensitiveInfo onCreateInstance(HummerContext hummerContext, Object[] args) {
        return new HMXSensitiveInfo(hummerContext);
    }

    @Override
    public Object onInvoke(HummerContext hummerContext, HMXSensitiveInfo component, String methodName, Object[] args) {
        if (!methodName.equals("getWifiSSID")) {
            return null;
        }
        return HMXSensitiveInfo.getWifiSSID(hummerContext.getContext());
    }

    @Override
    public String getName() {
        return "HMXSensitiveInfo";
    }
}
