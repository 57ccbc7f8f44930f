/*
 * Router for njbundle URLs that only stores the routed URL for getUrl. route opens nothing, the
 * callback is never invoked, and destroy is empty.
 */
package com.didi.payment.base.router.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

public class BundleRouter implements IPayRouter{

    public String url;

    @Override
    public void route(@NonNull Context context, @NonNull String url, Map<String, Object> params, RouteCallback callback) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void destroy() {

    }

}
