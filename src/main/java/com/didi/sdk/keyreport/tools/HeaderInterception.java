package com.didi.sdk.keyreport.tools;

import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

/**
 * Signs the user-experience requests (likes, comments) with the user's ticket, the token the
 * user-experience page handed to CommonUtil.setUserExpToken; without one the request goes as it is.
 */
public class HeaderInterception implements HttpRpcInterceptor {

    @Override
    public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> rpcChain)
            throws IOException {
        HttpRpcRequest request = rpcChain.getRequest();
        String token = CommonUtil.userExpToken;
        if (token != null && token.length() > 0) {
            request = request.newBuilder().addHeaders(new SimpleHttpHeader("ticket", token)).build();
        }
        return rpcChain.proceed(request);
    }
}
