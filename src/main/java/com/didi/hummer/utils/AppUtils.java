package com.didi.hummer.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own package details.
 */
public class AppUtils {

    /** The app's version name; empty when it cannot be read. */
    public static String c(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
