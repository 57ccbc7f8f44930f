/*
 * Marks the connect time just before the request goes out and the end time once the call through
 * the rest of the chain returns or fails.
 */
package com.didiglobal.rabbit.interceptor;

import androidx.annotation.NonNull;

import com.didiglobal.rabbit.stat.RequestContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class LastInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        RequestContext rc = RequestContext.getOrCreate(chain);
        //在服务请求之前计时（出战前记录时间）
        rc.markConnect();
        try {
            return chain.proceed(chain.request());
        } finally {
            //服务请求完成后计时
            rc.markEnd();
        }
    }
}
