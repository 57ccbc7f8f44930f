package com.didiglobal.rabbit.interceptor;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.stat.RequestContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The outermost interceptor of a Rabbit client: the call has left the dispatcher's queue, so the
 * queue wait ends and the request's timing starts here; it records the host and the response code.
 * A request that names no User-Agent gets the config's, when one is set.
 */
public class FirstInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        RequestContext rc = RequestContext.getOrCreate(chain);
        rc.setQueueEnd(SystemClock.uptimeMillis());
        rc.markStart();
        Request request = chain.request();
        String userAgent = Rabbit.INSTANCE.getConfig().getUserAgent();
        if (request.header("User-Agent") == null && !userAgent.isEmpty()) {
            request = request.newBuilder().header("User-Agent", userAgent).build();
        }
        rc.recordHost(request.url().host());
        Response response = chain.proceed(request);
        rc.setCode(response.code());
        return response;
    }
}
