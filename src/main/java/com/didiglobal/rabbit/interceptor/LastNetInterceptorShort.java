package com.didiglobal.rabbit.interceptor;

import androidx.annotation.NonNull;

import com.didiglobal.rabbit.stat.HttpCall;
import com.didiglobal.rabbit.stat.RequestContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 最后的网络拦截器-短连接场景
 * Runs just before OkHttp writes the request: the connection is ready and the exchange with the
 * server starts, which bounds the server wait that HttpCall.computeWaitCost measures.
 */
public class LastNetInterceptorShort implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        HttpCall call = RequestContext.getOrCreate(chain).getHttpCall();
        call.markConnectEnd();
        call.markReadStart();
        return chain.proceed(chain.request());
    }
}
