package com.didichuxing.afanty.common.collector;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.didichuxing.omega.sdk.feedback.util.SwarmUtil;

/** The app's package and the device it runs on, as a record reports them. */
public class PackageCollector {

    /** The app's label; "" without the app. */
    public static String getAppName() {
        Context context = SwarmUtil.getApplication();
        return context == null ? "" : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The version code; 0 without the app. */
    public static long getAppVersion() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.getLongVersionCode();
    }

    /** The version name; "" without the app. */
    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The Android release, e.g. "14". */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    private static PackageInfo packageInfo() {
        Context context = SwarmUtil.getApplication();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
