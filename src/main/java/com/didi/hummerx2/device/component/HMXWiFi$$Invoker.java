/*
 * Dispatches script calls on the HMXWiFi component by function name to its static connectivity
 * checks. It passes them the Android Context taken from the HummerContext; the instance argument
 * is not used.
 */
package com.didi.hummerx2.device.component;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.invoke.BaseInvoker;

public class HMXWiFi$$Invoker extends BaseInvoker<HMXWiFi> {
    @Override
    public HMXWiFi onCreateInstance(HummerContext context, Object[] args) {
        HMXWiFi component = new HMXWiFi(context);
        return component;
    }

    @Override
    public Object onInvoke(HummerContext context, HMXWiFi instance, String fnName, Object[] args) {
        switch (fnName) {
            case "isNetworkEnable":
                return HMXWiFi.isNetworkEnabled(context.getContext());

            case "isWifi":
                return HMXWiFi.isWifiConnected(context.getContext());

            default:
                break;
        }
        // Function names not matched above fall through to here and yield null.
        return null;
    }

    @Override
    public String getName() {
        return "HMXWiFi";
    }
}
