package com.didichuxing.diface.gauze.http;

import android.text.TextUtils;

import com.didichuxing.diface.gauze.DiFaceGauze;

public final class HttpGauzeUtils {
    // http的默认地址
    private static final String baseUrl = "https://api.example/";
    // http的默认路径，url = baseUrl + riskGatewayPath + 接口名
    private static final String riskGatewayPath = "sec/risk-gateway/common/";


    // 获取网关路径
    public static String getGatewayUrl() {

        String url;

        // A host the caller gave is used when it is non-empty; otherwise the default baseUrl
        // applies.
        if (!TextUtils.isEmpty(DiFaceGauze.getHost())) {
            url = DiFaceGauze.getHost();
        } else {
            url = baseUrl;
        }

        if (url.charAt(url.length() - 1) != '/') {
            url += "/";
        }

        return url + riskGatewayPath;
    }

    // 获取http请求路径
    public static String buildGatewayUrl(String path) {
        return getGatewayUrl() + path;
    }

    // 获取上报路径
    public static final String getMaskReportUrl() {
        return getGatewayUrl() + "dd_mask_report_sdk_data?apiVersion=1.0.0&appKey=APP_KEY_PLACEHOLDER";
    }

}
