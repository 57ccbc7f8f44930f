/*
 * Persists a host string in default preferences under HOST_PREF_KEY; reading before any write
 * returns an empty string.
 */
package com.didi.payment.hummer.utils;

import com.didi.sdk.util.DefaultPreferences;

public class LocalHostUtils {
    public static final String HOST_PREF_KEY = "LOCAL_HUMMER_HOST_KEY";

    public static String getLocalHost() {
        return DefaultPreferences.getInstance().getString(HOST_PREF_KEY, "");
    }

    public static void setLocalHost(String host) {
        DefaultPreferences.getInstance().putString(HOST_PREF_KEY, host);
    }
}
