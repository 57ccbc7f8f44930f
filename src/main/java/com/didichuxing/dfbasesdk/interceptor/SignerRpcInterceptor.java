package com.didichuxing.dfbasesdk.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

/**
 * Signs the face SDK's upload and verify calls: the install's signature of the request URL (its
 * query included) is added as the "sign" query parameter; unsigned while the wsg module gives no
 * signature.
 */
public class SignerRpcInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    public static final String PARAM_SIGN = "sign";

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        String sign = SecurityWrapper.a(request.getUrl());
        if (TextUtils.isEmpty(sign)) {
            return chain.proceed(request);
        }
        String url = Uri.parse(request.getUrl()).buildUpon().appendQueryParameter(PARAM_SIGN, sign).build().toString();
        return chain.proceed(request.newBuilder().setUrl(url).build());
    }
}
