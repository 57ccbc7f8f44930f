/*
 * Adds auth, risk and cached headers to each outgoing HTTP RPC request before passing it on down
 * the chain. intercept copies the request into a builder and adds an Authorization header only
 * when none with a non-empty value is present. It then adds every risk parameter and every cached
 * header, and proceeds with the rebuilt request. The token is the first non-empty value from the
 * login store, the pay manager's ticket and the verify manager's token. okInterceptor gives the
 * RPC layer a separate OkHttp3 interceptor class.
 */
package com.didi.didipay.pay.net;

import android.text.TextUtils;

import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayRiskUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;

public class DidipayHeadersInterception implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public Class<? extends Interceptor> okInterceptor() {
        return Ok3DidiPayHeadersInterception.class;
    }

    /**
     * Falls back in order: login token, then the DidipayHttpManager ticket, then the verify
     * manager's token. The ticket reads as "" when unset, so it still counts as empty. The last
     * value is returned even if it is empty.
     */
    private String getToken() {
        String token = OneLoginFacade.getStore().getToken();
        if (TextUtils.isEmpty(token)) {
            token = DidipayHttpManager.getInstance().getTicket();
        }

        if (TextUtils.isEmpty(token)) {
           token = DidipayVerifyHttpManager.getInstance().getToken();
        }


        return token;
    }

    private boolean hasHead(HttpRpcRequest request, String headName) {
        for (HttpHeader header : request.getHeaders()) {
            // The name match is exact and case-sensitive, and a header with an empty value does
            // not count, so an empty Authorization header still gets a token added.
            if (TextUtils.equals(header.getName(), headName) && !TextUtils.isEmpty(header.getValue())) {
                return true;
            }
        }
        return false;
    }

    private boolean hasToken(HttpRpcRequest originalRequest) {
        return hasHead(originalRequest, "Authorization");
    }

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        final HttpRpcRequest originalRequest = chain.getRequest();
        HttpRpcRequest.Builder builder = originalRequest.newBuilder();

        if (!hasToken(originalRequest)) {
            // 默认加上Token
            builder.addHeader("Authorization", getToken());
        }

        // Risk headers, then cached headers, are added to every request, whether or not an
        // Authorization header was already present.
        Map<String, String> riskParams = DidipayRiskUtil.getRiskParams();
        for (Map.Entry<String, String> entry : riskParams.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        Map<String, String> header = DidipayCache.getInstance().getHeaders();
        if (header != null && header.size() > 0) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
