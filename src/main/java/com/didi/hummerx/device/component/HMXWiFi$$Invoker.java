/*
 * Dispatches calls from the JS side by method name to the static HMXWiFi methods. Each call gets
 * the Context taken from the inherited Hummer context.
 */
package com.didi.hummerx.device.component;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXWiFi$$Invoker extends BaseInvoker<HMXWiFi> {
    @Override
    public String getName() {
        return "HMXWiFi";
    }

    @Override
    public HMXWiFi createInstance(JSValue jsThis, Object[] args) {
        // Constructor arguments are ignored, since HMXWiFi keeps no state.
        return new HMXWiFi();
    }

    @Override
    public Object invoke(HMXWiFi instance, String methodName, Object[] args) {
        switch (methodName) {
            case "getCurrentWiFiInfo": {
                Object arg;
                JSCallback jsCallback2;
                // Missing or null arguments become null callbacks, so a call with zero or one
                // argument still reaches HMXWiFi. An argument that is not a JSCallback would throw
                // ClassCastException.
                jsCallback2 = args.length > 0 && (arg = args[0]) != null ? (JSCallback) arg : null;
                JSCallback jsCallback3 = null;
                if (args.length > 1 && (arg = args[1]) != null) {
                    jsCallback3 = (JSCallback) arg;
                }
                HMXWiFi.getCurrentWiFiInfo(this.mHummerContext.getContext(), jsCallback2, jsCallback3);
                return null;
            }
            case "isNetworkEnable": {
                return HMXWiFi.isNetworkEnable(this.mHummerContext.getContext());
            }
            case "isWifi": {
                return HMXWiFi.isWifi(this.mHummerContext.getContext());
            }
            // Unknown method names return null, the same result as the void getCurrentWiFiInfo
            // call.
            default:
                return null;
        }
    }
}
