/*
 * Static pass-throughs where each method hands the context to one WsgSecInfo call and returns its
 * result unchanged, with no caching or null handling here. AppUtils reads version and IMEI through
 * these.
 */
package com.didi.map.sug.utils;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class DeviceUtil {

    public static int getVersionCode(Context context) {
        return  WsgSecInfo.m(context);
    }

    public static String getVersionName(Context context) {
        return WsgSecInfo.q(context);
    }

    public static String getIMEI(Context context) {
        return WsgSecInfo.G(context);
    }

    public static String getPackageName(Context context) {
        return WsgSecInfo.n0(context);
    }

    public static String getModel(Context context){
        return WsgSecInfo.d0(context);
    }
}
