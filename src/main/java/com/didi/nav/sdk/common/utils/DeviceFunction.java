/*
 * Static device-identifier lookups: getImei initializes SystemUtil with the given context on every
 * call before reading the IMEI, and the other two pass the context straight to WsgSecInfo.
 */
package com.didi.nav.sdk.common.utils;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class DeviceFunction {
    public static String getImei(Context context) {
        SystemUtil.init(context);
        return SystemUtil.getIMEI();
    }

    public static String getSafeDeviceToken(Context context) {
        return WsgSecInfo.q(context);
    }

    public static String getSafeDeviceId(Context context) {
        return WsgSecInfo.n0(context);
    }
}
