/*
 * An RPC interceptor that adds device and app risk headers to each HTTP request before passing it
 * down the chain. The risk header map is added first, then the x-ddfp header is replaced with a
 * freshly read value when one is available.
 */
package com.didi.payment.creditcard.china.unionpay;

import android.text.TextUtils;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;

public class DidipayHeadersInterception implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {
    //1.对应的 OkHttp 拦截器
    @Override
    public Class<? extends Interceptor> okInterceptor() {
        // Returns the OkHttp interceptor class paired with this RPC interceptor.
        return Ok3DidiPayHeadersInterception.class;
    }

    //2.接口请求使用的拦截器
    @Override
    public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest.Builder requestBuilder = chain.getRequest().newBuilder();

        Map<String, String> riskHeaders = DidipayRiskUtil.getRiskHeaders();
        // addHeader appends, so a header of the same name already on the request stays and gains a
        // second value.
        Iterator<Map.Entry<String, String>> iterator = riskHeaders.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            requestBuilder.addHeader(next.getKey(), next.getValue());
        }

        //用最新获取的 ddfp 覆盖请求头
        String ddfp = DidipayRiskUtil.getDdfp();
        if (ddfp != null && !TextUtils.isEmpty(ddfp)) {
            // Removing first leaves a single x-ddfp, because the loop above already added one,
            // possibly as "unKnow". With no context set, the map is empty and ddfp is null, so the
            // request goes on unchanged.
            requestBuilder.removeHeaders("x-ddfp");
            requestBuilder.addHeader("x-ddfp", ddfp);
        }
        return chain.proceed(requestBuilder.build());
    }
}
