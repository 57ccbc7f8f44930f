/*
 * Exposes two static connectivity queries to scripts by delegating to NetworkUtil with a Context
 * supplied by the caller; the constructor only forwards the HummerContext to Component.
 */
package com.didi.hummerx2.device.component;

import android.content.Context;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.module.Component;
import com.didi.hummerx.utils.NetworkUtil;

@HMComponent("HMXWiFi")
public class HMXWiFi extends Component {
    public HMXWiFi(HummerContext context) {
        super(context);
    }

    /**
     * The script name isWifi differs from the Java method name, and the invoker matches on the
     * script name.
     */
    @HMMethod("isWifi")
    public static boolean isWifiConnected(Context ctx) {
        return NetworkUtil.isNetworkWifi(ctx);
    }

    @HMMethod("isNetworkEnable")
    public static boolean isNetworkEnabled(Context ctx) {
        return NetworkUtil.isAvailable(ctx);
    }
}
