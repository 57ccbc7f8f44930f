package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.RpcClientFactory;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Makes the HTTP(S) client of RPC services: every request of it goes through the interceptors
 * registered as {@code @ServiceProvider(RpcInterceptor.class)}, in the order of registration.
 */
@ServiceProvider(RpcClientFactory.class)
public class HttpRpcClientFactory implements RpcClientFactory {

    @Override
    public String[] getSupportedSchemes() {
        return new String[]{"http", "https"};
    }

    @Override
    @SuppressWarnings("unchecked")
    public HttpRpcClient newRpcClient() {
        HttpRpcClient.Builder builder = new HttpRpcClient.Builder();
        for (RpcInterceptor interceptor : ServiceLoader.load(RpcInterceptor.class)) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }
}
