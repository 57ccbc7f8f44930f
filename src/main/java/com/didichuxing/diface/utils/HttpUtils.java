package com.didichuxing.diface.utils;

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
}
