package com.didi.payment.base.net.impl;

import android.net.Uri;

import com.didi.payment.base.net.HttpConstant;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * Builds the parts of PayHttpManager's requests: headers from a map, the url with its query
 * parameters, a form-encoded post body, and the socket factory of the shared client.
 */
class HttpHelper {

    /** The platform's default factory, which checks certificates as usual. */
    static SSLSocketFactory getSSLSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    /** One header per entry with a name and a value; none for a null map. */
    static HttpHeader[] buildHeaders(Map<String, String> headers) {
        List<HttpHeader> list = new ArrayList<>();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    list.add(new SimpleHttpHeader(header.getKey(), header.getValue()));
                }
            }
        }
        return list.toArray(new HttpHeader[0]);
    }

    /** The url with each non-null parameter appended, encoded, to its query. */
    static String buildUrl(String url, Map<String, Object> queryParams) {
        if (queryParams == null || queryParams.isEmpty()) {
            return url;
        }
        return appendParams(Uri.parse(url).buildUpon(), queryParams).build().toString();
    }

    /** The parameters as an application/x-www-form-urlencoded body. */
    static HttpBody buildPostBody(Map<String, Object> postParams) {
        String query = appendParams(new Uri.Builder(), postParams).build().getEncodedQuery();
        return HttpBody.newInstance(HttpConstant.ContentType.FORM_URL_ENCODED, query == null ? "" : query);
    }

    /** Appends each parameter whose key and value are non-null; a null map appends none. */
    private static Uri.Builder appendParams(Uri.Builder builder, Map<String, Object> params) {
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (param.getKey() != null && param.getValue() != null) {
                    builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                }
            }
        }
        return builder;
    }
}
