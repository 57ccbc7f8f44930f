/*
 * Times the short-connection network leg as one phase of the HTTP call in the request's
 * RequestContext. It removes the same two internal rabbit_stat headers before proceeding and
 * closes the phase in finally.
 */
package com.didiglobal.rabbit.interceptor;

import androidx.annotation.NonNull;

import com.didiglobal.rabbit.stat.RequestContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 首次网络拦截器-短连接场景
 * 执行该拦截器时表明从连接池获得的可用或新建的connection
 */
public class FirstNetInterceptorShort implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        RequestContext rc = RequestContext.getOrCreate(chain);
        //获取到链路，用于统计链路耗时
        rc.getHttpCall().markPhaseStart();
        Request originRequest = chain.request();
        Request.Builder builder = originRequest.newBuilder();
        builder.removeHeader("rabbit_stat_key_use_trans_tag");
        builder.removeHeader("rabbit_stat_key_skip_101");
        try {
            return chain.proceed(builder.build());
        } finally {
            // Runs on success and on failure alike, so the phase opened above is always closed.
            rc.getHttpCall().markPhaseEnd();
        }
    }
}
