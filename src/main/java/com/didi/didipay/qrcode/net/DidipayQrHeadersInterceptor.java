/*
 * Adds authorization, device and locale headers to each outgoing request of the QR payment
 * services, then passes the rebuilt request on. City and coordinate headers are added as well when
 * a business data provider is registered.
 */
package com.didi.didipay.qrcode.net;

import com.didi.didipay.pay.IBusinessDataParam;
import com.didi.didipay.qrcode.DidipayQrSDK;
import com.didi.didipay.qrcode.util.DeviceUtil;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.IOException;

/**
 * add http header
 */
public class DidipayQrHeadersInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();

        HttpRpcRequest.Builder builder = request.newBuilder();

        // The token is read from DidipayQrSDK's current code param on every request, so the next
        // call picks up a new token. The param must be set before any request is sent.
        builder.addHeader("Authorization", DidipayQrSDK.getQrCodeParam().token);
        builder.addHeader("lang", "zh_cn");
        builder.addHeader("sdk_version", "0.2.8");
        builder.addHeader("device_model", SystemUtil.getModel());
        builder.addHeader("os_version", SystemUtil.getVersion());
        builder.addHeader("bundle_id", SystemUtil.getIMEI());
        builder.addHeader("sys_mode", "Android");
        // IBusinessDataParam, 业务数据参数
        IBusinessDataParam param = ServiceLoader.load(IBusinessDataParam.class).get();
        // When the service loader finds no provider, all three business headers are left out.
        if (param != null) {
            builder.addHeader("x-city-id", param.cityId());
            builder.addHeader("x-lat", param.lat());
            builder.addHeader("x-lng", param.lng());
        }
        // X-Real-Ip
        builder.addHeader("x-real-ip", DeviceUtil.getIpAddress());

        request = builder.build();

        return chain.proceed(request);
    }
}
