/*
 * Reports whether a package is installed by asking PackageManager for its info. Any exception,
 * including NameNotFoundException for an absent package, is printed and yields false.
 */
package com.garmetro.finance.dcep.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class ApkUtil {

    /**
     * 检测某个应用安装与否
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
