/*
 * Reads the host package name and throws a RuntimeException only when it equals com.sdu.didi.gsui.
 * Otherwise checkVersion returns true, so no caller ever receives false.
 */
package com.didi.pay.util;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class VersionUtil {
    public static boolean checkVersion(Context ctx) {
        boolean result = true;
        String packageName = WsgSecInfo.packageName(ctx);
        if (!"com.sdu.didi.psnger".equals(packageName) && "com.sdu.didi.gsui".equals(packageName)) {
            result = false;
        }

        if (!result) {
            throw new RuntimeException("unipay-hummer版本号被覆盖");
        }
        return result;
    }
}
