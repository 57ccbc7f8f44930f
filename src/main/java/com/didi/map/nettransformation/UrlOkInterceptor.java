/*
 * OkHttp interceptor that rebuilds every request with its URL passed through transformUrl2Http and
 * then proceeds with the new request. When a remote toggle is on, that rewrite replaces a leading
 * "https:" with "http:", and otherwise the URL is left unchanged.
 */
package com.didi.map.nettransformation;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 对App内使用的okHttp进行通用转换
 */
public class UrlOkInterceptor implements Interceptor {

    private static final String APOLLO_SWITCH_NET_TRANSFORM_HTTPS2HTTP_V2 = "net_transform_https2http_v2";

    private static final String SCHEME_HTTPS = "https";
    private static final String SCHEME_HTTP = "http";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Response realResponse = null;
        final String originUrl = originRequest.url().toString();

        //创建自己的Request
        Request myRequest = originRequest.newBuilder()
                .url(transformUrl2Http(originUrl))
                .build();
        realResponse = chain.proceed(myRequest);

        return realResponse;
    }


    public static String transformUrl2Http(final String oriUrl) {
        String realUrl = oriUrl;
        // The toggle is read on every call. Null, empty or short URLs (under 8 characters) are
        // returned as they are.
        if (!TextUtils.isEmpty(realUrl) && realUrl.length() >= 8 && Apollo.getToggle(APOLLO_SWITCH_NET_TRANSFORM_HTTPS2HTTP_V2).isEnabled()) {
            realUrl = realUrl.replaceFirst("^" + SCHEME_HTTPS + ":", SCHEME_HTTP + ":");
        }

        return realUrl;
    }
}
