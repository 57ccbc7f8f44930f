/*
 * Rewrites plain http URLs to https and fetches resources over one shared OkHttp client, turning
 * responses into WebResourceResponse objects the WebView can serve. isPlainHttp and toHttps decide
 * and rewrite the scheme. fetchResource and fetchBody make blocking calls with the caller's
 * headers, and headersToMap builds the case-insensitive header map handed to the response.
 */
package com.didi.alvilix.driver.base.web;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class UrlUtils {
    public static OkHttpClient httpClient = new OkHttpClient.Builder().build();

    public static String defaultIfNull(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static String defaultIfBlank(String value, String defaultValue) {
        return (value == null || value.trim().isEmpty()) ? defaultValue : value;
    }

    public static boolean isPlainHttp(String url) {
        return !TextUtils.isEmpty(url) && !url.startsWith("https") && url.startsWith("http");
    }

    /**
     * Blocks on the network, so it must run off the main thread. Caller headers replace the
     * default User-Agent when they name it.
     */
    public static WebResourceResponse fetchResource(String url, Map<String, String> map) {
        Request.Builder builder = new Request.Builder();
        builder.header("User-Agent", "okHttp3");
        for (String name : map.keySet()) {
            builder.header(name, map.get(name));
        }
        Request request = builder.url(url).build();
        try {
            Response response = httpClient.newCall(request).execute();
            Map<String, String> headersToMap = headersToMap(response.headers());
            int code = response.code();
            // Redirects and invalid codes are left to the WebView
            if (code < 100 || code > 599 || (code > 299 && code < 400)) {
                response.close();
                return null;
            }
            // The body stream is left open for the WebView to read. A missing Content-Encoding
            // becomes utf-8 as the encoding. A blank reason phrase becomes OK, because
            // WebResourceResponse rejects an empty one.
            return new WebResourceResponse(defaultIfNull(headersToMap.get("Content-Type"), ""), defaultIfNull(headersToMap.get("Content-Encoding"), "utf-8"), response.code(), defaultIfBlank(response.message(), "OK"), headersToMap, response.body().byteStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String fetchBody(String url, Map<String, String> map) {
        Request.Builder builder = new Request.Builder();
        builder.header("User-Agent", "okHttp3");
        for (String name : map.keySet()) {
            builder.header(name, map.get(name));
        }
        Request build = builder.url(url).build();
        try {
            Response response = httpClient.newCall(build).execute();
            // string() reads and closes the body; any other status gives null.
            if (response.code() == 200) {
                return response.body().string();
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Case-insensitive keys let Content-Type be found however the server spelled it. For a
     * repeated header, get keeps the last value.
     */
    public static Map<String, String> headersToMap(Headers headers) {
        Map<String, String> hashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String name : headers.names()) {
            hashMap.put(name, headers.get(name));
        }
        return hashMap;
    }

    public static Uri toHttpsUri(Uri uri) {
        return Uri.parse(toHttps(uri.toString()));
    }

    public static String toHttps(String url) {
        return isPlainHttp(url) ? url.replaceFirst("http", "https") : url;
    }
}
