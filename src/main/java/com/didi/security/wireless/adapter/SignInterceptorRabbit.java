package com.didi.security.wireless.adapter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * SignInterceptor for OkHttp: the "wsgenv" header with the security module's signature of the URL.
 */
public class SignInterceptorRabbit implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request.newBuilder()
                .header("wsgenv", SecurityWrapper.wsgEnv(request.url().toString())).build());
    }
}
