/*
 * Static helpers: an exact zero test for doubles and a check for ".hk" in the string that
 * WsgSecInfo.n0 returns.
 */
package com.didi.nav.sdk.driver.utils;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class Utils {
    public static boolean isZero(double d) {
        // Double.compare orders -0.0 below 0.0, so isZero(-0.0) is false.
        return Double.compare(d, 0.0d) == 0;
    }

    public static String getSecurityInfo(Context context) {
        if (context != null) {
            return WsgSecInfo.n0(context);
        }
        return "";
    }

    public static boolean isHongKongEnv(Context context) {
        return getSecurityInfo(context).contains(".hk");
    }
}
