package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.foundation.util.Converter;

import okhttp3.Interceptor;

/**
 * Interceptor converter: gives an RPC interceptor's OkHttp counterpart (its
 * {@link RpcInterceptor#okInterceptor()}), a new instance, so that a plain OkHttp client does the
 * same work; null for an interceptor that has none.
 */
@ServiceProvider(Converter.class)
public class InterceptorConverter extends Converter<RpcInterceptor<?, ?>, Interceptor> {

    @Override
    public Interceptor convert(RpcInterceptor<?, ?> interceptor, Object... args) {
        Class<? extends Interceptor> type = interceptor.okInterceptor();
        if (type == null) {
            return null;
        }
        try {
            return type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't create " + type.getName(), e);
        }
    }
}
