package com.didiglobal.rabbit.interceptor;

import androidx.annotation.NonNull;

import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didiglobal.rabbit.bridge.TransSender;
import com.didiglobal.rabbit.stat.RabbitHeadersUtil;
import com.didiglobal.rabbit.stat.RequestContext;
import com.didiglobal.rabbit.stat.TransCall;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Divides a call between the long connection ("trans") and HTTP, after all application
 * interceptors. A request asks for the long connection through the use-trans header ("1" on,
 * "0" off) or, without it, through the config's TransHook. No long-connection transport is part
 * of this app (TransSender only reports its state), so such a request is recorded as a failed
 * trans attempt, with the sender's state, and continues over HTTP; a client built without the
 * loader never asks.
 */
public class DivideInterceptor implements Interceptor {

    public final OkHttpClient originClient;
    public final List<Interceptor> netInterceptors;
    public final boolean clearLoader;

    public DivideInterceptor(OkHttpClient originClient, List<Interceptor> netInterceptors, boolean clearLoader) {
        this.originClient = originClient;
        this.netInterceptors = netInterceptors;
        this.clearLoader = clearLoader;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        if (!clearLoader && wantsTrans(request)) {
            RabbitConfig config = Rabbit.INSTANCE.getConfig();
            TransSender sender = config.getTransSender();
            TransCall.LinkState link = sender.isClientConnected() ? TransCall.LinkState.ready
                    : sender.isConnected() ? TransCall.LinkState.connected : TransCall.LinkState.disconnected;
            RequestContext.getOrCreate(chain).getTransCall()
                    .markFailed(link, TransCall.DgState.not_ready, sender.getSenderType());
        }
        return chain.proceed(request);
    }

    public static boolean wantsTrans(Request request) {
        String tag = request.header(RabbitHeadersUtil.useTransTagKey);
        if (tag != null) {
            return "1".equals(tag);
        }
        return Rabbit.INSTANCE.getConfig().getTransHook().shouldHook(request.url());
    }
}
