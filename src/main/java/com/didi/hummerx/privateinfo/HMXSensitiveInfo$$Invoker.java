/*
 * Bridges JavaScript calls on HMXSensitiveInfo to Java. getWifiSSID is the only method handled,
 * and its string result goes straight back to JS rather than through callbacks. Any other name
 * returns null.
 */
package com.didi.hummerx.privateinfo;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXSensitiveInfo$$Invoker extends BaseInvoker<HMXSensitiveInfo> {

    @Override
    public String getName() {
        return "HMXSensitiveInfo";
    }

    @Override
    public HMXSensitiveInfo createInstance(JSValue instanceValue, Object[] instanceParams) {
        return new HMXSensitiveInfo();
    }

    @Override
    public Object invoke(HMXSensitiveInfo instance, String methodName, Object[] params) {
        switch (methodName) {
            case "getWifiSSID":
                return HMXSensitiveInfo.getWifiSSID(mHummerContext.getContext());
        }
        return null;
    }
}
