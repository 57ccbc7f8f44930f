package com.didichuxing.diface.utils;

import android.text.TextUtils;

import com.didichuxing.diface.core.DiFaceFacade;

/**
 * Where the face SDK's requests go: the security gateway's common path on the SDK's host.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    /**
     * The gateway's base, to which a requester's @Path adds the API's name.
     */
    public static String getBaseUrl() {
        return HttpUtil.BASE_URL + HttpUtil.RISK_GATEWAY_PATH;
    }

    /**
     * The report service's URL for a report API: on the running check's host when it names one
     * (as its session id request does), else on the SDK's.
     */
    public static String getReportUrl(String api) {
        return getApiUrl(api) + "?apiVersion=" + HttpUtil.API_VERSION;
    }

    /**
     * The gateway URL of an API, on the running check's host when it names one, else on the
     * SDK's; the request's parameters go after it.
     */
    public static String getApiUrl(String api) {
        String host = DiFaceFacade.getInstance().getHost();
        if (TextUtils.isEmpty(host)) {
            host = HttpUtil.BASE_URL;
        } else if (host.charAt(host.length() - 1) != '/') {
            host = host + '/';
        }
        return host + HttpUtil.RISK_GATEWAY_PATH + api;
    }
}
