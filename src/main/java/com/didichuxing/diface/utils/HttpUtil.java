/*
 * Builds the URL for requesting a session id, either on a given host or on the default base.
 */
package com.didichuxing.diface.utils;

import android.text.TextUtils;

public class HttpUtil {
    public static final String SCENE_CODE = "190001";
    public static final String API_VERSION = "1.0.0";
    public static final String BASE_URL = "https://security.service.example/";
    public static final String RISK_GATEWAY_PATH = "sec/risk-gateway/common/";

    /**
     * 构建获取SessionId的URL
     *
     * @param diFaceHost host地址
     */
    public static String buildSessionIdUrl(String diFaceHost) {
        // A null or empty host uses BASE_URL. Otherwise a host "h" gains a slash and becomes
        // "h/sec/risk-gateway/common/dd_face_apply_sessionid?apiVersion=1.0.0", while "h/" keeps
        // its single slash.
        if (TextUtils.isEmpty(diFaceHost)) return BASE_URL + RISK_GATEWAY_PATH + "dd_face_apply_sessionid" + "?apiVersion=" + API_VERSION;
        if (diFaceHost.charAt(diFaceHost.length()-1) != '/') diFaceHost = diFaceHost + '/';
        diFaceHost = diFaceHost + RISK_GATEWAY_PATH + "dd_face_apply_sessionid" + "?apiVersion=" + API_VERSION;
        return diFaceHost;
    }


}
