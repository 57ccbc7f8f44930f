/*
 * Builds a user-agent string from the app name, the app version and the fixed Rabbit and Carrot
 * versions, caching the app name and the Rabbit version in static fields. Example shape:
 * "name/appVersion Rabbit/1.4.12 Carrot/1.5.18".
 */
package com.didiglobal.carrot.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.didichuxing.security.safecollector.WsgSecInfo;
import com.didiglobal.carrot.BuildConfig;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class VersionUtil {

    public static String rabbitVersion = "";
    public static String securityInfo = "";
    public static String carrotVersion = BuildConfig.VERSION_NAME;

    public static String getCarrotVersion() {
        return carrotVersion;
    }

    public static String getRabbitVersion() {
        // An empty value means not yet set, so the constant is assigned once and returned from
        // then on.
        if (TextUtils.isEmpty(rabbitVersion)) {
            try {
                rabbitVersion = "1.4.12";
            } catch (Throwable e) {
                rabbitVersion = "";
            }
        }

        return rabbitVersion;
    }

    public static String getUserAgent(Context context) {
        return getSecurityInfo(context)
                + "/"
                + WsgSecInfo.appVersionName(context)
                + " Rabbit/"
                + getRabbitVersion()
                + " Carrot/"
                + carrotVersion;
    }

    public static String getSecurityInfo(Context context) {
        // The app name is fetched only while the cache is empty, so an empty result is fetched
        // again on the next call.
        if (TextUtils.isEmpty(securityInfo)) {
            securityInfo = WsgSecInfo.appName(context);
        }
        return securityInfo;
    }
}
