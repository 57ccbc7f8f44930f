package com.didi.security.wireless.adapter;

import android.text.TextUtils;

import com.didi.security.wireless.DAQUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * AuthInterceptor for OkHttp: the signed-in user's ticket in the "ticket" header of a request that
 * carries none.
 */
public class AuthInterceptorRabbit implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String ticket = DAQUtils.getTicket();
        if (TextUtils.isEmpty(ticket) || !TextUtils.isEmpty(request.header(AuthInterceptor.HEADER_TICKET))) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header(AuthInterceptor.HEADER_TICKET, ticket).build());
    }
}
