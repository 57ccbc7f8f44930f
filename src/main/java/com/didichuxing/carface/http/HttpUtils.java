/*
 * Builds server URLs from a base address and holds a shared map of extra request parameters. In
 * debug mode with a non-empty app key, that key is the base instead of the fixed address.
 */
package com.didichuxing.carface.http;

import android.text.TextUtils;

import com.didichuxing.carface.DiCarFace;

import java.util.HashMap;
import java.util.Map;

public final class HttpUtils {

    private static final String BASE_URL =
            "https://security.gateway.example";

    private static Map<String, Object> extraParams = new HashMap<>();

    public static String getBaseUrl() {
        String url = DiCarFace.isDebugMode() && !TextUtils.isEmpty(DiCarFace.getAppKey()) ? DiCarFace.getAppKey() : BASE_URL;
        if (url.charAt(url.length() - 1) != '/') {
            url += "/";
        }
        return url + "sec/risk-gateway/common/";
    }

    public static String getUrl(String url) {
        return getBaseUrl() + url;
    }

    public static final String getReportUrl() {
        return getBaseUrl() + "dd_carface_report_sdk_data?apiVersion=1.0.0&appKey=YOUR_APP_KEY";
    }

    public static final String buildApiUrl(String url) {
        return getBaseUrl() + url + "?apiVersion=1.0.0&appKey=YOUR_APP_KEY";
    }

    /**
     * Returns the live static map, so a change made by any caller is seen by all callers.
     */
    public static Map<String, Object> getExtraParams() {
        return extraParams;
    }
}
