package com.didi.security.wireless.adapter;

import android.text.TextUtils;

import com.didi.security.wireless.DAQUtils;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;

/**
 * Sends the signed-in user's ticket, as the host tells the security module, in the "ticket"
 * header of a request that carries none; before sign-in the request goes as it is.
 */
public class AuthInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    public static final String HEADER_TICKET = "ticket";

    @Override
    public Class<? extends Interceptor> okInterceptor() {
        return AuthInterceptorRabbit.class;
    }

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        String ticket = DAQUtils.getTicket();
        if (TextUtils.isEmpty(ticket) || !TextUtils.isEmpty(request.getHeader(HEADER_TICKET))) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().addHeader(HEADER_TICKET, ticket).build());
    }
}
