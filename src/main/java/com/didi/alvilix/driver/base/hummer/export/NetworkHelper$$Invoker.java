/*
 * Exposes HMNetworkHelper to script as "NetworkHelper", mapping five method names to static
 * queries whose results go back to script unchanged. No call reads args, and unknown names return
 * null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.daijia.driver.base.hummer.export.HMNetworkHelper;

public class NetworkHelper$$Invoker extends BaseInvoker<HMNetworkHelper> {
    @Override
    public String getName() {
        return "NetworkHelper";
    }

    @Override
    public HMNetworkHelper createInstance(JSValue jsProxy, Object[] args) {
        // invoke only calls static methods, so it never uses this instance.
        return new HMNetworkHelper();
    }

    @Override
    public Object invoke(HMNetworkHelper instance, String methodName, Object[] args) {
        switch (methodName) {
            case "getWifiSSID":
                // The device checks receive the context from mHummerContext.getContext(), while
                // currentNetState takes no context.
                return HMNetworkHelper.getWifiSSID(mHummerContext.getContext());
            case "isAirplaneModeOn":
                return HMNetworkHelper.isAirplaneModeOn(mHummerContext.getContext());
            case "isDataOn":
                return HMNetworkHelper.isDataOn(mHummerContext.getContext());
            case "isSimReady":
                return HMNetworkHelper.isSimReady(mHummerContext.getContext());
            case "currentNetState":
                return HMNetworkHelper.currentNetState();
            default:
                break;
        }
        return null;
    }

}
