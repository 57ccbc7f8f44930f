package com.didichuxing.omega.sdk.common.collector;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.didichuxing.omega.sdk.Omega;

/** The app's own package facts as Omega reports them: version name and version code. */
public class PackageCollector {

    /** The version name, or "" before Omega has a context. */
    public static String getVN() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The version code, or 0 before Omega has a context. */
    public static long getVC() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.getLongVersionCode();
    }

    private static PackageInfo packageInfo() {
        Context context = Omega.getContext();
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
