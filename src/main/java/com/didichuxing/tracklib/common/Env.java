/*
 * Process-wide gateway settings held in static fields: setTrackerContext copies the app key and
 * secret, and setEnvContext copies the gateway URL and extra headers. Setters ignore an empty URL
 * and a null key or secret, keeping the earlier value. getKopExtraHeader returns null until
 * setEnvContext runs with a non-null context.
 */
package com.didichuxing.tracklib.common;

import android.text.TextUtils;

import com.didichuxing.tracklib.IEnvContext;
import com.didichuxing.tracklib.ITrackerContext;

import java.util.HashMap;
import java.util.Map;

public class Env {

    public static final String URL_KOP = "https://gateway.example:443/gateway?";
    public static final String URL_KOP_OSIM = "https://osim.gateway.example:443/kop_osim/gateway?";
    /**
     * Stays URL_KOP until setEnvContext supplies a non-empty URL.
     */
    private static String sUrlKop = URL_KOP;
    private static String sAppKey = "";
    private static String sAppSecret = "";

    private static Map<String, String> kopExtraHeader;

    private static void setUrlKop(String urlKop) {
        if (!TextUtils.isEmpty(urlKop)) {
            sUrlKop = urlKop;
        }
    }

    private static void setAppKey(String appKey) {
        if (appKey != null) {
            sAppKey = appKey;
        }
    }

    private static void setAppSecret(String appSecret) {
        if (appSecret != null) {
            sAppSecret = appSecret;
        }
    }

    private static void setKopExtraHeader(Map<String, String> headers) {
        if (headers != null) {
            // Copied, so later changes to the caller's map do not show here; a null map becomes an
            // empty one, so after this the getter returns non-null.
            kopExtraHeader = new HashMap<>(headers);
        } else {
            kopExtraHeader = new HashMap<>();
        }
    }

    public static void setTrackerContext(ITrackerContext context) {
        if (context != null) {
            setAppKey(context.getAppKey());
            setAppSecret(context.getAppSecret());
        }
    }

    public static void setEnvContext(IEnvContext context) {
        if (context != null) {
            setUrlKop(context.getUrlKop());
            setKopExtraHeader(context.getKopHeaders());
        }
    }


    public static String getUrlKop() {
        return sUrlKop;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getAppSecret() {
        return sAppSecret;
    }

    public static Map<String, String> getKopExtraHeader() {
        return kopExtraHeader;
    }
}
