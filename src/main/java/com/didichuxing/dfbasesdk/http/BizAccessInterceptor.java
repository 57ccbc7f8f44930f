package com.didichuxing.dfbasesdk.http;

import android.os.SystemClock;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.omega.sdk.Omega;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Records each call of the face SDK's services through Omega ({@link #EVENT}): the API's name
 * and path ({@link AccessSecurityHttpHelper}), the HTTP status (-1 when the call failed) and its
 * time in ms.
 */
public class BizAccessInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    public static final String EVENT = "dfbase_biz_access";

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        long start = SystemClock.elapsedRealtime();
        int status = -1;
        try {
            HttpRpcResponse response = chain.proceed(request);
            status = response.getStatus();
            return response;
        } finally {
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("api", AccessSecurityHttpHelper.getAccessSecurityKey(request.getUrl()));
            attrs.put("path", AccessSecurityHttpHelper.getPath(request.getUrl()));
            attrs.put("status", status);
            attrs.put("duration", SystemClock.elapsedRealtime() - start);
            Omega.trackEvent(EVENT, attrs);
        }
    }
}
