/*
 * Declares an HTTP client service: typed REST calls through execute, asynchronous calls whose
 * parameters come as pairs or a map and whose outcome is reported to a Callback, and a blocking
 * executeSync that returns a Response. The asynchronous methods return an Object, and cancel takes
 * an Object tag.
 */
package com.didi.bike.services.http;

import android.util.Pair;

import com.didi.bike.services.Service;

import java.util.List;
import java.util.Map;

public interface HttpService extends Service {

    /**
     * Key name; JSON_CONTENT_TYPE and FORM_CONTENT_TYPE are its two declared values.
     */
    String CONTENT_TYPE = "contentType";
    String JSON_CONTENT_TYPE = "application/json";
    String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";

    /**
     * 默认的连接超时时间
     */
    long CONNECT_TIMEOUT = 20000L;

    /**
     * 默认的数据读取超时时间
     */
    long READ_TIMEOUT = 10000L;

    /**
     * execute REST request
     *
     * @param <T> concrete response type
     */
    <T> T execute(RequestService request);


    Object sendRequestWithPairs(String url, String method, List<Pair<String, String>> params,
                                final Callback callback);

    /**
     * 支持参数装载map中
     *
     */
    Object sendRequestWithMap(String url, String method, Map<String, String> params,
                              final Callback callback);

    Object sendGetRequest(String url, List<Pair<String, String>> params, final Callback callback);

    /**
     * Takes an Object tag, the same type that the asynchronous send methods return.
     */
    void cancel(Object tag);

    /**
     * 同步模式发送请求。
     */
    Response executeSync(String url, String method, List<Pair<String, String>> params);

}
