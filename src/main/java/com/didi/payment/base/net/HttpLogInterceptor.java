package com.didi.payment.base.net;

import com.didi.payment.base.tracker.PayTracker;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * Tracks the url and HTTP status of each finished request of PayHttpManager's client, as
 * Ok3HttpLogInterceptor does on a plain OkHttp client.
 */
public class HttpLogInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public Class<? extends Interceptor> okInterceptor() {
        return Ok3HttpLogInterceptor.class;
    }

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        HttpRpcResponse response = chain.proceed(request);
        try {
            Map<String, Object> params = new HashMap<>();
            params.put(HttpConstant.HttpName.KEY_URL, request.getUrl());
            params.put(HttpConstant.HttpName.KEY_STATUS, response.getStatus());
            PayTracker.getTracker().trackEvent(HttpConstant.HttpName.STATISTICS_EVENT, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
