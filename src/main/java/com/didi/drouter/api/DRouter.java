package com.didi.drouter.api;

import android.app.Application;

import com.didi.drouter.router.Request;
import com.didi.drouter.service.ServiceLoader;

/**
 * The router: opens pages by uri and hands out services by type, both from the route tables
 * ({@link com.didi.drouter.store.RouterStore}).
 */
public class DRouter {

    private static Application sContext;

    public static void init(Application application) {
        if (application != null) {
            sContext = application;
        }
    }

    public static Application getContext() {
        return sContext;
    }

    public static Request build(String uri) {
        return new Request(uri);
    }

    public static <T> ServiceLoader<T> build(Class<T> function) {
        return new ServiceLoader<>(function);
    }
}
