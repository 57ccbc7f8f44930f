/*
 * Rewrites the didi-header-rid header on outgoing HTTP RPC requests, registered as an
 * RpcInterceptor service. Only when WsgSecInfo reports enabled and both a freshly generated id and
 * UniversalParam.version are non-empty does the header become the version followed by the rest of
 * the id; otherwise the request proceeds unchanged.
 */
package com.didi.pay.net;

import android.text.TextUtils;

import com.didi.cons.cons.UniversalParam;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.security.safecollector.WsgSecInfo;

import didihttp.internal.trace.IdGenrator;

import java.io.IOException;

import okhttp3.Interceptor;

@ServiceProvider(RpcInterceptor.class)
public class CashierInterception implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public Class<? extends Interceptor> okInterceptor() {
        // OkHttp-based stacks get Ok3CashierInterception, which applies the same rewrite.
        return Ok3CashierInterception.class;
    }

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        HttpRpcRequest.Builder builder = request.newBuilder();

        String rid = IdGenrator.generate(null);
        String version = UniversalParam.version;
        if (WsgSecInfo.isEnabled()) {
            // The old header is removed first so exactly one value is sent.
            if (!TextUtils.isEmpty(rid) && !TextUtils.isEmpty(version)) {
                // Replace the leading part of the request id with the version prefix
                builder.removeHeaders("didi-header-rid");
                // Example: a 3-char version and a 20-char id give the version plus id chars 3 to
                // 19, still 20 chars; an id no longer than the version becomes just the version.
                if (rid.length() > version.length()) {
                    builder.addHeader("didi-header-rid", version + rid.substring(version.length()));
                } else {
                    builder.addHeader("didi-header-rid", version);
                }
            }
        }
        return chain.proceed(builder.build());
    }
}
