/*
 * Derives the gateway endpoints from the globals in Constants. getBaseUrl picks a host,
 * getGatewayUrl appends the common gateway path, and buildUrl and getReportUrl add a specific path
 * on top of that.
 */
package com.didi.greatwall.frame.http;

import android.text.TextUtils;

import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.manager.GreatWallParams;

/**
 * http 地址配置
 */
public final class HttpUtils {

    public static final String DEFAULT_BASE_URL = "https://gateway.example";
    public static final String INTRA_BASE_URL = "https://gateway-internal.example";

    public static String getBaseUrl() {
        GreatWallParams params = Constants.params;
        // Without params, an externally set baseUrl wins, and a null or empty one falls back to
        // DEFAULT_BASE_URL.
        if (params == null) {
            return !TextUtils.isEmpty(Constants.baseUrl) ? Constants.baseUrl : DEFAULT_BASE_URL;
        }
        // 优先级：env > host
        String baseUrl;
        if (params.isDebug()) {
            baseUrl = INTRA_BASE_URL;
        } else {
            baseUrl = TextUtils.isEmpty(Constants.params.getHostOrDefault()) ?
                    DEFAULT_BASE_URL : Constants.params.getHostOrDefault();
        }

        return baseUrl;
    }

    public static String buildUrl(String path) {
        return getGatewayUrl() + path;
    }

    public static String getGatewayUrl() {
        String baseUrl = getBaseUrl();
        // getBaseUrl never returns null or empty, so charAt is in range. A base with no trailing
        // slash gets one added, so the base and the gateway path are joined by a single slash.
        if (baseUrl.charAt(baseUrl.length() - 1) != '/') {
            baseUrl = baseUrl + "/";
        }
        baseUrl = baseUrl + "sec/risk-gateway/common/";

        return baseUrl;
    }

    public static final String getReportUrl() {
        String url = getGatewayUrl() + "dd_greatwall_report_sdk_data?apiVersion=1.0.0&appKey=YOUR_APP_KEY";
        return url;
    }
}
