/*
 * Adds headers to each outgoing RPC request on a rebuilt copy, then passes that copy down the
 * chain. It adds the manager's token as Authorization when non-empty, every risk header from
 * DidipayRiskUtil, and an x-city-id taken from CityId when needed. okInterceptor names
 * Ok3DcepHeadersInterception as the OkHttp interceptor class paired with this one.
 */
package com.garmetro.finance.dcep.net;

import android.text.TextUtils;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.garmetro.finance.dcep.util.DidipayRiskUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;

public class DcepHeadersInterception implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest.Builder rb = chain.getRequest().newBuilder();

        if (!TextUtils.isEmpty(DcepHttpManager.getInstance().getToken())) {
            rb.addHeader("Authorization", DcepHttpManager.getInstance().getToken());
        }
        Map<String, String> headers = DidipayRiskUtil.getRiskHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            rb.addHeader(entry.getKey(), entry.getValue());
        }

        addCityId(chain.getRequest(), rb);
        return chain.proceed(rb.build());
    }

    private void addCityId(HttpRpcRequest originalRequest, HttpRpcRequest.Builder requestBuilder) {
        if (null == originalRequest || null == requestBuilder) {
            return;
        }

        // Both headers are read from the original request, not the builder, so the headers added
        // in intercept never affect this check.
        String cityId = originalRequest.getHeader("CityId");
        String xCityId = originalRequest.getHeader("x-city-id");
        // When x-city-id is absent it is copied from CityId, unless that is absent too.
        if (TextUtils.isEmpty(xCityId) && cityId != null) {
            requestBuilder.addHeader("x-city-id", cityId);
        }
    }

    @Override
    public Class<? extends Interceptor> okInterceptor() {
        return Ok3DcepHeadersInterception.class;
    }
}
