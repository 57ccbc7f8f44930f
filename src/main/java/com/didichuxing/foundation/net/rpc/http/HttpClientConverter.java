/*
 * Registered as a Converter service, this class turns a DidiHttpClient into an OkHttpRpcClient by
 * wrapping the client in a builder. When the first extra argument is an Android Context, that
 * context is passed to the builder before building.
 */
package com.didichuxing.foundation.net.rpc.http;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.foundation.util.Converter;

import didihttp.DidiHttpClient;

/**
 * DidiHttpClient转换器。
 * <p>
 * 根据didihttp的DidiHttpClient，构造OkHttpRpcClient。
 */
@ServiceProvider(Converter.class)
public class HttpClientConverter extends Converter<DidiHttpClient, OkHttpRpcClient> {

    @Override
    public OkHttpRpcClient convert(DidiHttpClient httpClient, Object... args) {
        OkHttpRpcClient.Builder builder = new OkHttpRpcClient.Builder(httpClient);
        if (args != null && args.length > 0) {
            Object arg0 = args[0];
            // Any further arguments are ignored, and so is a first argument that is not a Context.
            if (arg0 instanceof Context) {
                builder.setContext((Context) arg0);
            }
        }
        return builder.build();
    }
}
