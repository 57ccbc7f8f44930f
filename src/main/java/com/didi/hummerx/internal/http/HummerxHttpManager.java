/*
 * Holds the process-wide list of HTTP interceptors behind an eagerly created singleton.
 * HMXIHttpClient calls the static intercept before every request; it asks each interceptor in the
 * order added and stops at the first one that returns true. Adding, removing, clearing and
 * iterating all lock on the class object, so changes made from another thread wait for a pass over
 * the list to finish.
 */
package com.didi.hummerx.internal.http;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于实现 http 请求的拦截和处理
 */
public class HummerxHttpManager {
    /**
     * Kept in insertion order, and that order sets which interceptor gets first claim on a
     * request.
     */
    private List<HttpInterceptor> interceptors;

    private static final HummerxHttpManager Holder = new HummerxHttpManager();

    public static HummerxHttpManager getInstance() {
        return Holder;
    }

    public static boolean intercept(HummerContext context, HMXIHttpClient.Request request,
                                    JSCallback jsCallbackSuccess, JSCallback jsCallbackFailure) {
        return getInstance().interceptHttp(context, request, jsCallbackSuccess, jsCallbackFailure);
    }

    private HummerxHttpManager() {
        interceptors = new ArrayList<>();
    }

    public boolean addHttpInterceptor(HttpInterceptor interceptor) {
        // Rejects null and any interceptor already present, as judged by equals, and returns false
        // in both cases.
        if (interceptor == null || interceptors.contains(interceptor)) {
            return false;
        }
        synchronized (HummerxHttpManager.class) {
            return interceptors.add(interceptor);
        }
    }

    public boolean removeHttpInterceptor(HttpInterceptor interceptor) {
        if (interceptor == null) {
            return false;
        }
        synchronized (HummerxHttpManager.class) {
            return interceptors.remove(interceptor);
        }
    }

    public void clear() {
        synchronized (HummerxHttpManager.class) {
            interceptors.clear();
        }
    }

    /**
     * 请求拦截
     *
     * @param context          HummerContext
     * @param request          Request 请求对象
     * @param jsCallbackSuccess  提供给插件使用，如果返回 true，用于插件调用 sucess
     * @param jsCallbackFailure  提供给插件使用，如果返回 true，用于插件调用 fail
     * @return true：拦截当前请求；false：不拦截
     */
    public boolean interceptHttp(HummerContext context, HMXIHttpClient.Request request,
                                 JSCallback jsCallbackSuccess, JSCallback jsCallbackFailure) {
        // With an empty list the lock is skipped and every request goes ahead.
        if (interceptors.size() > 0) {
            synchronized (HummerxHttpManager.class) {
                for (HttpInterceptor interceptor : interceptors) {
                    // The first true wins: later interceptors are not asked, and the client sends
                    // nothing.
                    if (interceptor.intercept(context, request, jsCallbackSuccess, jsCallbackFailure)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
