package com.didiglobal.rabbit.interceptor;

import androidx.annotation.NonNull;

import com.didiglobal.rabbit.stat.ContextHandler;
import com.didiglobal.rabbit.stat.RequestContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Wraps each interceptor of a Rabbit client so that the request's interceptor tree times it.
 * A client whose interceptors are wrapped was built by Rabbit and is not converted again.
 */
public class WrapInterceptor implements Interceptor {

    public final Interceptor interceptor;

    public WrapInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    public static List<Interceptor> wrap(List<Interceptor> interceptors) {
        List<Interceptor> wrapped = new ArrayList<>(interceptors.size());
        for (Interceptor interceptor : interceptors) {
            wrapped.add(interceptor instanceof WrapInterceptor ? interceptor : new WrapInterceptor(interceptor));
        }
        return wrapped;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        RequestContext context = RequestContext.fromChain(chain);
        ContextHandler.startInterceptor(interceptor, context);
        try {
            return interceptor.intercept(chain);
        } finally {
            if (context != null) {
                // Closes what the inner interceptors left open, then this one.
                context.interceptorTree.endUntil(interceptor);
            }
            ContextHandler.endInterceptor(interceptor, context);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return interceptor.toString();
    }
}
