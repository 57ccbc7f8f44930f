package com.didi.hummerx.internal.http;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;

/**
 * Http 请求拦截器
 */
public interface HttpInterceptor {


    /**
     * 拦截请求，如果拦截后要正常执行请求，不返回请求的结果，则返回 false
     * 如果拦截请求之后不执行正常请求，直接返回自己封装的错误，则返回 true
     *
     * @param context            HummerContext
     * @param httpRequest        HMXIHttpClient.Request
     * @param jsCallbackSuccess  提供给插件使用，如果返回 true，用于插件调用 sucess
     * @param jsCallbackFailure  提供给插件使用，如果返回 true，用于插件调用 fail
     * @return true or false
     */
    boolean intercept(
            HummerContext context, HMXIHttpClient.Request httpRequest, JSCallback jsCallbackSuccess,
            JSCallback jsCallbackFailure);
}
