package com.didi.payment.base.router.impl;

import android.content.Context;

import java.util.Map;

/**
 * Keeps the context, url and callback, but nothing here acts on them.
 */
public class GoHomeRouter implements IPayRouter {

    public Context context;
    public String url;
    public RouteCallback callback;

    @Override
    public void route(Context context, String url, Map<String, Object> params, RouteCallback callback) {
        this.url = url;
        this.context = context;
        this.callback = callback;
    }


    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void destroy() {

    }
}
