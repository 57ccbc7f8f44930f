package com.didi.payment.thirdpay.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ThirdPayUtil {

    /**
     * check whether app installed
     *
     * @param context     context
     * @param packageName package name
     * @return true if installed,else false
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for an absent package, which is taken as not
        // installed.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}
