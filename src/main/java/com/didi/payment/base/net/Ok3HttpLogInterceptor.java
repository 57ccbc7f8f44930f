/*
 * OkHttp interceptor that passes each request on unchanged and then reports its URL and HTTP
 * status code to PayTracker as a pay_request_statistics event. Logging runs only after the
 * response arrives. Any exception thrown while logging is printed and swallowed, so the response
 * still reaches the caller.
 */
package com.didi.payment.base.net;

import com.didi.payment.base.tracker.PayTracker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求拦截的log
 */
public class Ok3HttpLogInterceptor implements Interceptor {

    public final void logRequest(Request request, Response response) {
        // Nothing is tracked when the request or the response is missing.
        if (request == null || response == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put(HttpConstant.HttpName.KEY_URL, request.url().toString());
        params.put(HttpConstant.HttpName.KEY_STATUS, response.code());
        PayTracker.getTracker().trackEvent(HttpConstant.HttpName.STATISTICS_EVENT, params);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        try {
            logRequest(request, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
