/*
 * Stores a single static supplier of per-context query parameters; getQueryParamProxy returns
 * whatever setQueryParamProxy last installed, or null if nothing has been set.
 */
package com.didi.payment.base.proxy;

import android.content.Context;

import java.util.HashMap;

public class HttpQueryParamProxyHolder {

    public static IQueryParamProxy queryParamProxy;

    public static IQueryParamProxy getQueryParamProxy() {
        return queryParamProxy;
    }

    public static void setQueryParamProxy(IQueryParamProxy queryParamProxy) {
        HttpQueryParamProxyHolder.queryParamProxy = queryParamProxy;
    }

    public interface IQueryParamProxy {
        HashMap<String, Object> getQueryParams(Context context);
    }
}
