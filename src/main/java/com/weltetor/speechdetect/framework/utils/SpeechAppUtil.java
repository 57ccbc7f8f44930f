/*
 * Static helpers that read app identity from the Android package manager. getAppVersion looks up
 * the package info once and caches the version name and the package info in volatile fields using
 * double-checked locking. Later calls return the cached name. If the lookup throws, it prints the
 * error and returns a fixed fallback string.
 */
package com.weltetor.speechdetect.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class SpeechAppUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersion(Context context) {
        try {
            if (!TextUtils.isEmpty(appVersion)) {
                return appVersion;
            }
            if (packageInfo == null) {
                synchronized (SpeechApolloUtil.class) {
                    if (packageInfo == null) {
                        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                        appVersion = info.versionName;
                        packageInfo = info;
                    }
                }
            }
            return appVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // The fallback is not cached, so the next call tries the lookup again.
        return "000";
    }

    private static volatile String appVersion;
    private static volatile PackageInfo packageInfo;

    public static String getSdkVersion() {
        return "0.3.8.2";
    }

}
