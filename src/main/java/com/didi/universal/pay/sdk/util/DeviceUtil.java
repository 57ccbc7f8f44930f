/*
 * Device helpers: one passes the context to WsgSecInfo.n0 and returns its string; the other asks
 * PackageManager whether the package cmb.pb is installed.
 */
package com.didi.universal.pay.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class DeviceUtil {

    public static String getSecurityDeviceInfo(Context context) {
        return WsgSecInfo.n0(context);
    }

    public static boolean isCmbInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo("cmb.pb", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }
}
